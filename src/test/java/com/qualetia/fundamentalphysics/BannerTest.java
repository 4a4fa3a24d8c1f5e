package com.qualetia.fundamentalphysics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private static void adNetworkChild(String... keysAndValues) {
        Map<String, Object> child = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            child.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FirebaseDatabase.getInstance().getReference("AdNetwork").child("ads").setValue(child);
    }

    private static int bottomMargin(Activity screen, int pdfId) {
        return ((ViewGroup.MarginLayoutParams) screen.findViewById(pdfId).getLayoutParams()).bottomMargin;
    }

    @Test
    public void googleBannerShowsInAdViewWhenIsGAdsIsTrue() {
        adNetworkChild("gsdkID", "sdk", "gbannerID", "banner", "isGAds", "true");
        SecondActivity chapter = ViewersTest.open(SecondActivity.class, 2).get();
        LinearLayout adView = chapter.findViewById(R.id.ad_View);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertTrue(adView.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(140, bottomMargin(chapter, R.id.pdfBook));
    }

    @Test
    public void facebookBannerShowsWhenIsGAdsIsMissing() {
        adNetworkChild("fbbannerID", "placement");
        Hint hint = ViewersTest.open(Hint.class, 2).get();
        LinearLayout fbBanner = hint.findViewById(R.id.fb_banner);
        assertTrue(fbBanner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(View.GONE, hint.findViewById(R.id.ad_View).getVisibility());
        assertEquals(140, bottomMargin(hint, R.id.pdfHint));
    }

    @Test
    public void answersRequestNoGoogleAdWithoutABannerId() {
        adNetworkChild("gsdkID", "sdk", "isGAds", "true");
        Answers answers = ViewersTest.open(Answers.class, 0).get();
        LinearLayout adView = answers.findViewById(R.id.ad_View);
        assertEquals(View.GONE, adView.getVisibility());
        assertEquals(0, adView.getChildCount());
        assertEquals(0, ((LinearLayout) answers.findViewById(R.id.fb_banner)).getChildCount());
        assertEquals(0, bottomMargin(answers, R.id.pdfHint));
    }
}
