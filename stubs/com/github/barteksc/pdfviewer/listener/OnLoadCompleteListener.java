// Stand-in for barteksc android-pdf-viewer's OnLoadCompleteListener (not served on Maven Central).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    /**
     * Called on the main thread once the document is opened.
     */
    void loadComplete(int nbPages);
}
