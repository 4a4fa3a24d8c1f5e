// Stand-in for Google Mobile Ads, which is not served here. It fetches no ad: a banner reports
// itself loaded and shows as a plain solid bar of banner height.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(50);
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
