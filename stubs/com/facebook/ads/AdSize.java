// Stand-in for Facebook Audience Network: the only version served (5.6.0) loads its code from a
// .dex at run time, which the JVM cannot. It fetches no ad: a banner reports itself loaded and
// shows as a plain solid bar of banner height.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
