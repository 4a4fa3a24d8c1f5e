/*
 * Checks, under Robolectric, which banner each PDF viewer shows from the ad settings stored under
 * the "AdNetwork" node. Each test first writes one or two settings children through adNetworkChild
 * and then opens a viewer with ViewersTest.open. It then checks which container holds a banner,
 * whether ad_View is visible, and the PDF's bottom margin. The stub FirebaseApp starts a fresh
 * in-memory database whenever the application changes, so each test sees only the children it
 * wrote.
 */
package com.qualetia.fundamentalphysics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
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
    /**
     * Counts the children written so far, which gives each one a distinct key (ads0, ads1, …). Two
     * children written in one test therefore sit side by side rather than one replacing the other.
     */
    private static int children;

    /**
     * Pairs the arguments as key, value, key, value. For example, ("fbbannerID", "first") becomes
     * {fbbannerID=first}. An odd count fails at keysAndValues[i + 1]. The app is initialized
     * before every write because the stub database is reached through the last initialized app.
     */
    private static void adNetworkChild(String... keysAndValues) {
        Map<String, Object> child = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            child.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FirebaseDatabase.getInstance().getReference("AdNetwork").child("ads" + children++).setValue(child);
    }

    /**
     * The tests expect 140 when a banner is shown and 0 when none is, so this margin is how space
     * for the banner is measured.
     */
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

    /**
     * The settings choose Google but give no banner id, so neither container may receive a view
     * and the PDF keeps no margin.
     */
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

    /**
     * The stub posts onAdLoaded to the main looper, and idle() delivers it. A second load of the
     * same banner must not add it to ad_View again.
     */
    @Test
    public void bannerThatLoadsAgainIsShownOnce() {
        adNetworkChild("gsdkID", "sdk", "gbannerID", "banner", "isGAds", "true");
        for (Class<? extends Activity> screen : ViewersTest.VIEWERS) {
            LinearLayout adView = ViewersTest.open(screen, 2).get().findViewById(R.id.ad_View);
            ((com.google.android.gms.ads.AdView) adView.getChildAt(0)).loadAd(new AdRequest.Builder().build());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, adView.getChildCount());
        }
    }

    @Test
    public void facebookBannerIsShownOnceForTwoSettings() {
        adNetworkChild("fbbannerID", "first");
        adNetworkChild("fbbannerID", "second");
        for (Class<? extends Activity> screen : ViewersTest.VIEWERS) {
            Activity viewer = ViewersTest.open(screen, 2).get();
            assertEquals(1, ((LinearLayout) viewer.findViewById(R.id.fb_banner)).getChildCount());
        }
    }

    /**
     * The viewer is destroyed before the setting arrives. idle() then delivers the stub's child
     * event, and the closed viewer's container must keep the count it had.
     */
    @Test
    public void closedViewerTakesNoLaterBanner() {
        for (Class<? extends Activity> screen : ViewersTest.VIEWERS) {
            LinearLayout fbBanner = ViewersTest.open(screen, 2).pause().stop().destroy().get().findViewById(R.id.fb_banner);
            int shown = fbBanner.getChildCount();
            adNetworkChild("fbbannerID", "placement");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown, fbBanner.getChildCount());
        }
    }
}
