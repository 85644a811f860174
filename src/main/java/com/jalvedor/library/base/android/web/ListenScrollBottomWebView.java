/*
 * Extends WebView to report when the user over-scrolls vertically past the bottom of the page.
 * Each constructor only passes its arguments to the matching WebView constructor. The override of
 * onOverScrolled watches each vertical clamp and calls the one listener stored through the setter,
 * if there is one.
 */
package com.jalvedor.library.base.android.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 带有监听滑动到底部的WebView
 */

public class ListenScrollBottomWebView extends WebView {

    public interface WebViewScrollBottomListener {
        void onScrollBottom();
    }

    private WebViewScrollBottomListener scrollBottomListener;

    public ListenScrollBottomWebView(Context context) {
        super(context);
    }

    public ListenScrollBottomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenScrollBottomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListenScrollBottomWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ListenScrollBottomWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // A clamped scroll at offset 0 is the top edge, so only a clamp at a nonzero offset counts
        // as the bottom; the listener can fire on each such over-scroll event, not just once.
        if (clampedY && scrollY != 0) {
            if (null != this.scrollBottomListener) {
                this.scrollBottomListener.onScrollBottom();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setScrollBottomListener(WebViewScrollBottomListener listener) {
        this.scrollBottomListener = listener;
    }
}
