// Stand-in for Google Mobile Ads, which is not served here. It fetches no ad: a banner reports
// itself loaded and shows as a plain solid bar of banner height.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
