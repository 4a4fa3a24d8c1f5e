/*
 * Shows a range of pages from a password-protected PDF asset and reopens at the page last viewed
 * for that range. The range is chosen by the integer in the launching intent's "selectedId" extra.
 * onCreate maps the index to a page range, builds the page array and loads the viewer.
 * onPageChanged keeps the title and pageNumber in step, and onStop writes the current page back to
 * preferences. Alongside this, a Firebase child listener on the "AdNetwork" node reads ad ids and
 * builds either a Google or a Facebook banner, which pushes the PDF up once an ad loads; onDestroy
 * detaches the listener and destroys the banners.
 */
package com.qualetia.fundamentalphysics;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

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

import java.io.Serializable;

public class Answers extends AppCompatActivity implements OnPageChangeListener {

    AdRequest adRequest;
    private AdView adView;
    private final String TAG = MainActivity.class.getSimpleName();
    Serializable selectedBook;

    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    ChildEventListener childEventListener;

    /**
     * Ad ids are filled in by AdNetworkListener and stay null until a child snapshot arrives, so
     * the banner methods are only called from that listener.
     */
    public String SdkId, BannerId, FullscreenId, FbAppId, FbBannerId, FbFullscreenId;

    /**
     * Holds the selection index so the preferences key can differ per selection, letting each
     * selection remember its own page.
     */
    Integer pageTrack=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint);

        // Firebase is initialised before the database instance is fetched, and the returned
        // listener is kept so onDestroy can detach it.
        FirebaseApp.initializeApp(Answers.this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        childEventListener = databaseReference.addChildEventListener(new AdNetworkListener());

        // getPreferences returns a file private to this activity, so these keys stay apart from
        // those written by other activities such as Hint.
        SharedPreferences pref = getPreferences(MODE_PRIVATE);

        // The extra is used as an Integer: both the cast below and the equals chain compare
        // against boxed ints.
        selectedBook = getIntent().getSerializableExtra("selectedId");
        pageTrack = (Integer) selectedBook;

        // The key is "retrievedPage" plus the index, for example "retrievedPage3" for index 3, and
        // a selection never opened before starts at position 0.
        savedPage = pref.getInt("retrievedPage" + pageTrack, 0);
        pageNumber = savedPage;

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Toast.makeText(Answers.this, "To Scroll use Page Number Button", Toast.LENGTH_LONG).show();

        // Maps indices 0 to 33 to a start page, which is included, and an end page, which is not;
        // any other index leaves both at 0, which gives an empty page array.
        int start = 0, end = 0, index = 0;
        if (selectedBook.equals(0)) {
            start = 12;
            end = 18;
        } else if (selectedBook.equals(1)) {
            start = 33;
            end = 44;
        } else if (selectedBook.equals(2)) {
            start = 64;
            end = 95;
        } else if (selectedBook.equals(3)) {
            start = 128;
            end = 148;
        } else if (selectedBook.equals(4)) {
            start = 175;
            end = 199;
        } else if (selectedBook.equals(5)) {
            start = 224;
            end = 242;
        } else if (selectedBook.equals(6)) {
            start = 265;
            end = 284;
        } else if (selectedBook.equals(7)) {
            start = 299;
            end = 309;
        } else if (selectedBook.equals(8)) {
            start = 330;
            end = 331;
        } else if (selectedBook.equals(9)) {
            start = 359;
            end = 386;
        } else if (selectedBook.equals(10)) {
            start = 428;
            end = 462;
        } else if (selectedBook.equals(11)) {
            start = 478;
            end = 491;
        } else if (selectedBook.equals(12)) {
            start = 502;
            end = 506;
        } else if (selectedBook.equals(13)) {
            start = 523;
            end = 536;
        } else if (selectedBook.equals(14)) {
            start = 563;
            end = 588;
        } else if (selectedBook.equals(15)) {
            start = 605;
            end = 619;
        } else if (selectedBook.equals(16)) {
            start = 658;
            end = 697;
        } else if (selectedBook.equals(17)) {
            start = 739;
            end = 768;
        } else if (selectedBook.equals(18)) {
            start = 809;
            end = 844;
        } else if (selectedBook.equals(19)) {
            start = 878;
            end = 899;
        } else if (selectedBook.equals(20)) {
            start = 945;
            end = 982;
        } else if (selectedBook.equals(21)) {
            start = 1035;
            end = 1089;
        } else if (selectedBook.equals(22)) {
            start = 1125;
            end = 1154;
        }else if (selectedBook.equals(23)) {
            start = 1193;
            end = 1235;
        }else if (selectedBook.equals(24)) {
            start = 1260;
            end = 1280;
        } else if (selectedBook.equals(25)) {
            start = 1303;
            end = 1327;
        }else if (selectedBook.equals(26)) {
            start = 1354;
            end = 1379;
        }else if (selectedBook.equals(27)) {
            start = 1418;
            end = 1447;
        }else if (selectedBook.equals(28)) {
            start = 1466;
            end = 1473;
        }else if (selectedBook.equals(29)) {
            start = 1485;
            end = 1490;
        }else if (selectedBook.equals(30)) {
            start = 1500;
            end = 1506;
        }else if (selectedBook.equals(31)) {
            start = 1518;
            end = 1524;
        }else if (selectedBook.equals(32)) {
            start = 1537;
            end = 1540;
        }else if (selectedBook.equals(33)) {
            start = 1552;
            end = 1555;
        }

        // For index 0, start 12 and end 18 give a six-slot array holding pages 12 to 17.
        int[] pageNumbers = new int[end - start];
        // Copies start up to end minus one into consecutive slots; the array length end minus
        // start matches the loop count exactly, so index never runs past the end.
        for (int page = start; page < end; page++) {
            pageNumbers[index] = page;
            index++;
        }
        // onStop reads the current page from this view, so it depends on this assignment having
        // run.
        book = findViewById(R.id.pdfHint);


        // Only the pages in pageNumbers are shown, defaultPage restores the position saved in
        // onStop, this activity receives page-change callbacks, and night mode follows a static
        // flag on MainActivity.
        book.fromAsset("errm.pdf")
                .defaultPage(pageNumber)
                .onPageChange(this)
                .password("errmtechrk")
                .pages(pageNumbers)
                .nightMode(MainActivity.isNightMode)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }

    /**
     * The viewer calls this on each page change with a zero-based page; for index 2, which has 31
     * pages, the first page gives the title "Ch_3_Answer, Page 1/31".
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        setTitle(String.format("%s, Page %s/%s", "Ch_" + ((Integer) selectedBook + 1) + "_Answer", page + 1, pageCount));
    }

    /**
     * Builds a Google banner from the database ids and requests an ad, but attaches the view and
     * reserves space only once an ad has loaded. The adView field keeps the banner so the
     * lifecycle methods can pause, resume and destroy it.
     */
    private void prepareGBanner() {

        MobileAds.initialize(this, SdkId);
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
                // The container is shown, and the banner is added only while it has no parent,
                // because adding a view that already has a parent throws.
                findViewById(R.id.ad_View).setVisibility(View.VISIBLE);
                if (mAdView.getParent() == null) {
                    ((LinearLayout) findViewById(R.id.ad_View)).addView(mAdView);
                }
                PDFView pdfView = findViewById(R.id.pdfHint);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                // A 140 pixel bottom margin on the PDF view leaves room for the banner, and
                // requestLayout makes the new margin take effect.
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
     * Facebook counterpart of prepareGBanner: it creates a 50 dp banner for FbBannerId, adds it to
     * the fb_banner container on its first load and applies the same bottom margin. It is
     * destroyed in onDestroy but never paused or resumed.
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

        // Request an ad
        fbAdView.loadAd();

    }

    /**
     * Each child added under "AdNetwork" overwrites the id fields and prepares one banner. Only
     * the exact string "true" selects Google, and null or any other value selects Facebook. Edits,
     * removals, moves and cancellation are ignored, so changing an existing child does not switch
     * networks while the activity is open.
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
     * pageNumber tracks the viewer's current page, and savedPage holds the position read at start
     * and written at stop.
     */
    private int pageNumber = 0;
    PDFView book;
    private int savedPage;


    /**
     * Saving in onStop rather than onDestroy keeps the position if the process is killed while in
     * the background, and apply writes asynchronously.
     */
    @Override
    protected void onStop() {
        super.onStop();

        SharedPreferences pref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        savedPage = book.getCurrentPage();
        editor.putInt("retrievedPage" + pageTrack, savedPage);
        editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this activity, returning to whatever launched it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the Google banner is paused and resumed, and both calls are skipped when no Google
     * banner was built.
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
     * Detaching the listener first stops late snapshots from building banners for a destroyed
     * activity, and each banner type is then destroyed if it exists.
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
