// Stand-in for AndroidPdfViewer's listener (the library renders through pdfium's native Android
// libraries, which cannot load under Robolectric).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
