/*
 * A WebView that notifies a registered listener when the user over-scrolls at the bottom of the
 * page. onOverScrolled checks the vertical clamp flag and the scroll offset, then calls the
 * listener if one is set.
 */
package com.jalvedor.app.gs1jpreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ListenScrollBottomWebView extends WebView {

    /**
     * Public, so it can be set directly or through setScrollBottomListener. While it is null, no
     * notification is sent.
     */
    public ScrollBottomListener scrollBottomListener;

    public ListenScrollBottomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onOverScrolled(
            int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Vertical over-scroll away from the top means the bottom was reached
        if (clampedY == true && scrollY!=0) {
            // With no listener set, the event is dropped. The callback can fire on each qualifying
            // over-scroll call, not just once.
            if (scrollBottomListener != null) {
                scrollBottomListener.onScrollBottom();
            }
        }

    }

    public void setScrollBottomListener(ScrollBottomListener listener) {
        this.scrollBottomListener = listener;
    }

    public interface ScrollBottomListener {
        void onScrollBottom();
    }
}
