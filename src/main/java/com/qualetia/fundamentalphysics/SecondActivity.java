/*
 * Shows one chapter of a bundled, password-protected PDF, keeps the reading position for each
 * chapter, and picks a banner ad network from remote settings. onCreate reads the chapter index
 * from the launching intent and restores that chapter's last saved page from the activity's
 * private preferences. It then maps the index to a page range and loads only those pages into the
 * PDF view; onStop writes the current page back under the same key. In parallel, a listener on the
 * "AdNetwork" node of Firebase Realtime Database receives ad ids and builds either a Google or a
 * Facebook banner. When that banner loads, it lifts the PDF view with a bottom margin; onDestroy
 * detaches the listener and destroys the banners.
 */
package com.qualetia.fundamentalphysics;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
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

public class SecondActivity extends AppCompatActivity implements OnPageChangeListener {
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    ChildEventListener childEventListener;
    AdRequest adRequest;
    Button btn_hint;
    private AdView adView;
    private com.facebook.ads.AdView fbAdView;
    /**
     * Filled by AdNetworkListener from each database child and null until then; the banner
     * builders are only called from that listener, after these ids are set.
     */
    public String SdkId, BannerId, FullscreenId, isGAds, FbBannerId, FbFullscreenId;
    PDFView book;
    /**
     * Chapter index from the "selectedId" extra; it selects the page range, the preferences key,
     * the title and the extra passed on to Hint.
     */
    Serializable selectedBook;
    /**
     * The same index cast to Integer, used to build the preferences key, e.g. "retrievedPage3" for
     * index 3.
     */
    Integer pageTrack = 0;
    /**
     * Zero-based position inside the loaded page slice, used as the initial page and updated on
     * every page change.
     */
    private int pageNumber = 0;
    private int savedPage;
    private final String TAG = SecondActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_second);
        // Firebase is initialized before FirebaseDatabase.getInstance is called on the next
        // statement.
        FirebaseApp.initializeApp(this);

        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        // The returned listener is kept so onDestroy can remove it; onChildAdded fires for each
        // existing child and for each child added later.
        childEventListener = databaseReference.addChildEventListener(new AdNetworkListener());

        selectedBook = getIntent().getSerializableExtra("selectedId");
        // The extra must be an Integer: a different type throws ClassCastException here, and a
        // missing extra leaves both fields null.
        pageTrack = (Integer) selectedBook;
        // Falls back to page 0 when nothing was saved for this chapter yet.
        savedPage = sharedPref.getInt("retrievedPage" + pageTrack, 0);
        pageNumber = savedPage;

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Toast.makeText(this, "To Scroll use Page Number Button", Toast.LENGTH_LONG).show();

        int startPage;
        int endPage;

        // Each index maps to a half-open range [startPage, endPage) of zero-based PDF pages, and
        // each end equals the next start, so indexes 0 to 44 tile pages 0 to 1382 without overlap;
        // e.g. index 2 gives pages 39 to 60, which is 22 pages.
        if (selectedBook.equals(0)) {
            startPage = 0;
            endPage = 12;
        } else if (selectedBook.equals(1)) {
            startPage = 12;
            endPage = 39;
        } else if (selectedBook.equals(2)) {
            startPage = 39;
            endPage = 61;
        } else if (selectedBook.equals(3)) {
            startPage = 61;
            endPage = 93;
        } else if (selectedBook.equals(4)) {
            startPage = 93;
            endPage = 123;
        } else if (selectedBook.equals(5)) {
            startPage = 123;
            endPage = 148;
        } else if (selectedBook.equals(6)) {
            startPage = 148;
            endPage = 176;
        } else if (selectedBook.equals(7)) {
            startPage = 176;
            endPage = 213;
        } else if (selectedBook.equals(8)) {
            startPage = 213;
            endPage = 256;
        } else if (selectedBook.equals(9)) {
            startPage = 256;
            endPage = 294;
        } else if (selectedBook.equals(10)) {
            startPage = 294;
            endPage = 326;
        } else if (selectedBook.equals(11)) {
            startPage = 326;
            endPage = 353;
        } else if (selectedBook.equals(12)) {
            startPage = 353;
            endPage = 385;
        } else if (selectedBook.equals(13)) {
            startPage = 385;
            endPage = 412;
        } else if (selectedBook.equals(14)) {
            startPage = 412;
            endPage = 443;
        } else if (selectedBook.equals(15)) {
            startPage = 443;
            endPage = 478;
        } else if (selectedBook.equals(16)) {
            startPage = 478;
            endPage = 513;
        } else if (selectedBook.equals(17)) {
            startPage = 513;
            endPage = 548;
        } else if (selectedBook.equals(18)) {
            startPage = 548;
            endPage = 582;
        } else if (selectedBook.equals(19)) {
            startPage = 582;
            endPage = 608;
        } else if (selectedBook.equals(20)) {
            startPage = 608;
            endPage = 629;
        } else if (selectedBook.equals(21)) {
            startPage = 629;
            endPage = 658;
        } else if (selectedBook.equals(22)) {
            startPage = 658;
            endPage = 684;
        } else if (selectedBook.equals(23)) {
            startPage = 684;
            endPage = 716;
        } else if (selectedBook.equals(24)) {
            startPage = 716;
            endPage = 744;
        } else if (selectedBook.equals(25)) {
            startPage = 744;
            endPage = 770;
        } else if (selectedBook.equals(26)) {
            startPage = 770;
            endPage = 802;
        } else if (selectedBook.equals(27)) {
            startPage = 802;
            endPage = 835;
        } else if (selectedBook.equals(28)) {
            startPage = 835;
            endPage = 863;
        } else if (selectedBook.equals(29)) {
            startPage = 863;
            endPage = 902;
        } else if (selectedBook.equals(30)) {
            startPage = 902;
            endPage = 940;
        } else if (selectedBook.equals(31)) {
            startPage = 940;
            endPage = 971;
        } else if (selectedBook.equals(32)) {
            startPage = 971;
            endPage = 1009;
        } else if (selectedBook.equals(33)) {
            startPage = 1009;
            endPage = 1046;
        } else if (selectedBook.equals(34)) {
            startPage = 1046;
            endPage = 1080;
        } else if (selectedBook.equals(35)) {
            startPage = 1080;
            endPage = 1115;
        }
        else if (selectedBook.equals(36)) {
            startPage = 1115;
            endPage = 1152;
        }
        else if (selectedBook.equals(37)) {
            startPage = 1152;
            endPage = 1185;
        }
        else if (selectedBook.equals(38)) {
            startPage = 1185;
            endPage = 1218;
        }
        else if (selectedBook.equals(39)) {
            startPage = 1218;
            endPage = 1251;
        }
        else if (selectedBook.equals(40)) {
            startPage = 1251;
            endPage = 1275;
        }
        else if (selectedBook.equals(41)) {
            startPage = 1275;
            endPage = 1308;
        }
        else if (selectedBook.equals(42)) {
            startPage = 1308;
            endPage = 1333;
        }
        else if (selectedBook.equals(43)) {
            startPage = 1333;
            endPage = 1368;
        }
        else if (selectedBook.equals(44)) {
            startPage = 1368;
            endPage = 1383;
        }

        else{
            // Any index outside 0 to 44 yields an empty range, so pageSlice gets length zero and
            // no page is listed.
            startPage = 0;
            endPage = 0;
        }

        // Slot i holds PDF page startPage + i; for index 1 this is {12, 13, ..., 38}, 27 entries.
        int[] pageSlice = new int[endPage - startPage];
        for (int i = 0, j = startPage; j < endPage; i++, j++) {
            pageSlice[i] = j;
        }

        book = findViewById(R.id.pdfBook);
        // Because pages(pageSlice) limits the document to the chapter, defaultPage, getCurrentPage
        // and onPageChanged all count positions inside the slice, not absolute PDF pages. The
        // night mode flag is read from MainActivity once, at load time.
        book.fromAsset("fun.pdf")
                .defaultPage(pageNumber)
                .onPageChange(this)
                .password("funtechrk")
                .pages(pageSlice)
                .nightMode(MainActivity.isNightMode)
                .scrollHandle(new DefaultScrollHandle(this))
                .enableAnnotationRendering(true)
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int nbPages) {
                        // Runs once after the first render and fits the current page to the view
                        // width.
                        book.fitToWidth(book.getCurrentPage());
                    }
                })
                .load();

        btn_hint = findViewById(R.id.hint);
        btn_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecondActivity.this, Hint.class);
                // Hint receives the same chapter index that chose this page range.
                intent.putExtra("selectedId", selectedBook);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onPageChanged(int pageNumber, int pageCount) {
        // Stored so the position tracks scrolling; the title is 1-based for both values, e.g.
        // index 0 on slice position 2 of 12 shows "Chapter_1, Page 3/12".
        this.pageNumber = pageNumber;
        int chapter = (Integer) selectedBook + 1;
        setTitle(String.format("%s, Page %s/%s", "Chapter_" + chapter, pageNumber + 1, pageCount));
    }

    private void prepareGBanner() {
        // SdkId is set by AdNetworkListener before this method is called from it.
        MobileAds.initialize(this, SdkId.toString());
        AdView mAdView = new AdView(this);
        adView = mAdView;
        mAdView.setAdSize(AdSize.BANNER);

        mAdView.setAdUnitId(BannerId);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The request is sent only if the size or the unit id is set; both were assigned just
        // above.
        if(mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                LinearLayout layout = findViewById(R.id.ad_View);
                layout.setVisibility(View.VISIBLE);
                // A loaded event can arrive more than once; adding a view that already has a
                // parent throws IllegalStateException, so it is added only the first time.
                if (mAdView.getParent() == null) {
                    layout.addView(mAdView);
                }
                PDFView pdfView = findViewById(R.id.pdfBook);
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                // setMargins takes pixels: the 140-pixel bottom margin keeps the end of the page
                // clear of the banner, and the cast requires the PDF view's parent to give it
                // margin layout params.
                marginLayoutParams.setMargins(0, 0, 0, 140);
                pdfView.requestLayout();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

    }

    private void prepareFbBanner() {
        // The Facebook banner uses its own container, separate from the Google one, with a fixed
        // 50 dp height.
        LinearLayout adContainer = findViewById(R.id.fb_banner);
        fbAdView = new com.facebook.ads.AdView(this, FbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Same guard as for the Google banner, so repeated loads do not add the view
                // twice.
                if (fbAdView.getParent() == null) {
                    adContainer.addView(fbAdView);
                }
                PDFView pdfView = findViewById(R.id.pdfBook);
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                marginLayoutParams.setMargins(0, 0, 0, 140);
                pdfView.requestLayout();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading starts only after the listener is attached, so onAdLoaded reaches the code
        // above.
        fbAdView.loadAd();
    }

    @Override
    protected void onStop() {
        super.onStop();

        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // getCurrentPage is a slice position, matching how defaultPage reads it back in onCreate;
        // apply writes asynchronously, and the key is specific to the chapter.
        savedPage = book.getCurrentPage();
        editor.putInt("retrievedPage" + pageTrack, savedPage);
        editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // With no break or return, the home case finishes the activity and then also falls
            // through to the superclass call.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Only the Google banner is paused and resumed; adView stays null when the Facebook banner
        // was chosen or no settings arrived.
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
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // The banners and the database listener are released before the superclass tears the
        // activity down.
        databaseReference.removeEventListener(childEventListener);
        // Each banner field is non-null only if its network was chosen by AdNetworkListener.
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Each child of "AdNetwork" is read as a Model and overwrites all id fields before a banner is
     * built, so several children would each build a banner, and the later ones replace the adView
     * or fbAdView references.
     */
    private class AdNetworkListener implements ChildEventListener {

        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            Model sdk = snapshot.getValue(Model.class);
            SdkId = sdk.getGsdkID();
            BannerId = sdk.getGbannerID();
            FullscreenId = sdk.getGfsID();
            FbBannerId = sdk.getFbbannerID();
            FbFullscreenId = sdk.getFbfsID();
            String isGAds = sdk.getIsGAds();
            // Only the exact string "true" selects Google; null or any other value selects
            // Facebook.
            if (isGAds != null && isGAds.equals("true")) {
                prepareGBanner();
            } else {
                prepareFbBanner();
            }
        }

        /**
         * Changes to the ids after the first delivery are ignored, so a banner already built keeps
         * the ids it was created with.
         */
        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {

        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        /**
         * If the read is cancelled, nothing is logged and no banner is built.
         */
        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    }

}
