// Stand-in for barteksc android-pdf-viewer's OnErrorListener (not served on Maven Central).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {

    /**
     * Called on the main thread when the document cannot be opened.
     */
    void onError(Throwable t);
}
