// Stand-in for Facebook Audience Network: the only version served (5.6.0) loads its code from a
// .dex at run time, which the JVM cannot. It fetches no ad: a banner reports itself loaded and
// shows as a plain solid bar of banner height.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
