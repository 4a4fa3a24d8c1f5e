// Stand-in for Google Mobile Ads, which is not served here. It fetches no ad: a banner reports
// itself loaded and shows as a plain solid bar of banner height.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here; the real call starts the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
