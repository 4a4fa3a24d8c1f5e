// Stand-in for Google Mobile Ads, which is not served here. It fetches no ad: a banner reports
// itself loaded and shows as a plain solid bar of banner height.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
