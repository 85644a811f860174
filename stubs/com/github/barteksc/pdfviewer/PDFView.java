// Stand-in for barteksc android-pdf-viewer's PDFView (not served on Maven Central): it opens the file, counts its pages and reports loadComplete or onError; it draws no pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    // A page object, but not the /Pages tree node.
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public void moveTo(float offsetX, float offsetY) {
        scrollTo((int) offsetX, (int) offsetY);
    }

    public void loadPages() {
        invalidate();
    }

    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator fitEachPage(boolean fitEachPage) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /**
         * Opens the file and reports the result on the main thread, as the library does after
         * decoding.
         */
        public void load() {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                int pages = countPages(file);
                if (onLoadCompleteListener != null) {
                    main.post(() -> onLoadCompleteListener.loadComplete(pages));
                }
            } catch (IOException e) {
                if (onErrorListener != null) {
                    main.post(() -> onErrorListener.onError(e));
                }
            }
        }
    }

    private static int countPages(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("File is not a PDF: " + file);
        }
        int pages = 0;
        Matcher matcher = PAGE.matcher(text);
        while (matcher.find()) {
            pages++;
        }
        if (pages == 0) {
            throw new IOException("PDF has no pages: " + file);
        }
        return pages;
    }
}
