package themeoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

/**
 * Wraps a context in the theme overlay a view's attributes or default style name.
 */
public final class ThemeOverlayWrapper {
    /**
     * Returns the context itself when no android:theme overlay is given.
     */
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.theme}, defStyleAttr, defStyleRes);
        int overlay = array.getResourceId(0, 0);
        array.recycle();
        return overlay == 0 ? context : new ContextThemeWrapper(context, overlay);
    }
}
