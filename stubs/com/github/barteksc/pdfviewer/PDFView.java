// Stand-in for AndroidPdfViewer's PDFView, whose rendering goes through pdfium's native Android
// libraries, which cannot load under Robolectric. It opens the PDF asset with PDFBox and keeps the
// reader's page within the pages asked for, but renders no page: once a document is open it paints
// its area one plain colour, white, or dark in night mode.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {
    private static final String TAG = PDFView.class.getSimpleName();
    private int pageCount;
    private int currentPage;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void jumpTo(int page) {
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    public void fitToWidth(int page) {
        currentPage = page;
    }

    public class Configurator {
        private final String assetName;
        private String password;
        private int[] pages;
        private int defaultPage;
        private boolean nightMode;
        private OnPageChangeListener onPageChangeListener;
        private OnRenderListener onRenderListener;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator pages(int... pageNumbers) {
            this.pages = pageNumbers;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            this.onRenderListener = onRenderListener;
            return this;
        }

        /**
         * The handle is ignored here, whereas the library attaches it to the view to show page
         * numbers.
         */
        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /**
         * Reads the page count and fires onPageChange and onInitiallyRendered synchronously,
         * inside load(). The library instead decodes the document off the main thread and calls
         * its listeners later.
         */
        public void load() {
            try (InputStream asset = getContext().getAssets().open(assetName);
                 PDDocument document = PDDocument.load(asset, password == null ? "" : password)) {
                pageCount = pages == null ? document.getNumberOfPages() : pages.length;
            } catch (IOException e) {
                Log.e(TAG, "load pdf error", e);
                return;
            }
            setBackgroundColor(nightMode ? Color.rgb(30, 30, 30) : Color.WHITE);
            PDFView.this.onPageChangeListener = onPageChangeListener;
            jumpTo(defaultPage);
            if (onRenderListener != null) {
                onRenderListener.onInitiallyRendered(pageCount);
            }
        }
    }
}
