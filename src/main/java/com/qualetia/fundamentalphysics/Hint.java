/*
 * Shows a fixed run of thirteen pages from a password-protected PDF asset and reopens at the page
 * last viewed. onCreate restores the saved page and loads the viewer, onPageChanged updates the
 * title, and onStop saves the position under a single key. A Firebase listener on "AdNetwork"
 * picks a Google or Facebook banner, which pushes the PDF up once it loads, and onDestroy releases
 * the listener and the banners.
 */
package com.qualetia.fundamentalphysics;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Hint extends AppCompatActivity implements OnPageChangeListener {

    AdRequest adRequest;
    private AdView adView;
    private final String TAG = MainActivity.class.getSimpleName();

    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    ChildEventListener childEventListener;

    /**
     * These ids are null until AdNetworkListener receives a child, which is why the banner methods
     * are only called from there.
     */
    public String SdkId, BannerId, FullscreenId, FbAppId, FbBannerId, FbFullscreenId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint);

        // Firebase is initialised before the database is used, and the listener is kept so
        // onDestroy can remove it.
        FirebaseApp.initializeApp(Hint.this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        childEventListener = databaseReference.addChildEventListener(new AdNetworkListener());

        SharedPreferences pref = getPreferences(MODE_PRIVATE);
        // A single key holds the position, so there is one remembered page, and a first launch
        // starts at 0.
        savedPage = pref.getInt("retrievedPage", 0);
        pageNumber = savedPage;

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        hint = findViewById(R.id.pdfHint);

        // The thirteen page indices 1383 to 1395 are listed explicitly, and defaultPage reopens at
        // the position that onStop saved.
        hint.fromAsset("fun.pdf")
                .defaultPage(pageNumber)
                .pages(1383, 1384, 1385, 1386, 1387, 1388, 1389, 1390, 1391, 1392, 1393, 1394, 1395)
                .password("funtechrk")
                .onPageChange(this)
                .nightMode(MainActivity.isNightMode)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }

    /**
     * page is zero based, so on the fifth of thirteen pages the title reads "Answers, Page 5/13".
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        setTitle(String.format("%s, Page %s/%s", "Answers", page + 1, pageCount));
    }

    /**
     * Builds a Google banner from the database ids, and only once an ad loads does it attach the
     * banner and make room for it; adView keeps the banner for the lifecycle methods.
     */
    private void prepareGBanner() {

        MobileAds.initialize(this, SdkId.toString());
        AdView mAdView = new AdView(this);
        adView = mAdView;
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(BannerId);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdView.getAdSize() != null && mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The container is revealed, and the banner is added only while it has no parent,
                // because a view with a parent cannot be added again.
                findViewById(R.id.ad_View).setVisibility(View.VISIBLE);
                if (mAdView.getParent() == null) {
                    ((LinearLayout)findViewById(R.id.ad_View)).addView(mAdView);
                }
                PDFView pdfView = findViewById(R.id.pdfHint);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                // The 140 pixel bottom margin keeps the PDF clear of the banner, and requestLayout
                // applies it.
                lp.setMargins(0, 0, 0, 140);
                pdfView.requestLayout();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    private com.facebook.ads.AdView fbAdView;

    /**
     * Creates a 50 dp Facebook banner for FbBannerId, adds it to fb_banner on its first load and
     * applies the same margin; it is only destroyed, never paused or resumed.
     */
    private void prepareFbBanner() {

        final LinearLayout adContainer = findViewById(R.id.fb_banner);
        fbAdView = new com.facebook.ads.AdView(this, FbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (fbAdView.getParent() == null) {
                    adContainer.addView(fbAdView);
                }
                PDFView pdfView = findViewById(R.id.pdfHint);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                lp.setMargins(0, 0, 0, 140);
                pdfView.requestLayout();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        fbAdView.setAdListener(adListener);
        fbAdView.loadAd();

    }

    /**
     * Every added child overwrites the ad ids and prepares one banner: Google when the flag is
     * exactly "true", and Facebook otherwise, including when the flag is null. Other events are
     * ignored.
     */
    private class AdNetworkListener implements ChildEventListener {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            Model model = dataSnapshot.getValue(Model.class);
            SdkId = model.getGsdkID();
            BannerId = model.getGbannerID();
            FullscreenId = model.getGfsID();
            FbBannerId = model.getFbbannerID();
            FbFullscreenId = model.getFbfsID();
            String isGAds = model.getIsGAds();
            if (isGAds != null && isGAds.equals("true")) {
                prepareGBanner();

            } else {
                prepareFbBanner();
            }

        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

    /**
     * pageNumber follows the viewer's page, and savedPage carries the position between start and
     * stop.
     */
    private int pageNumber = 0;
    PDFView hint;
    private int savedPage;


    /**
     * Storing the current page in onStop lets it survive the process being killed in the
     * background.
     */
    @Override
    protected void onStop() {
        super.onStop();

        SharedPreferences pref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        savedPage = hint.getCurrentPage();
        editor.putInt("retrievedPage", savedPage);
        editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the Google banner supports pause and resume here, and nothing happens if it was never
     * built.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Removing the listener first prevents new banners after destruction, and then each existing
     * banner is destroyed.
     */
    @Override
    public void onDestroy() {
        databaseReference.removeEventListener(childEventListener);
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        super.onDestroy();
    }


}
