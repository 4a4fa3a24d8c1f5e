// Stand-in for AndroidPdfViewer's page number handle (the library renders through pdfium's native
// Android libraries, which cannot load under Robolectric). It draws nothing.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
