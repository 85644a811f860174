package themecolor;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

/**
 * Colors taken from the theme of a view's context.
 */
public final class ThemeColors {
    /**
     * Throws IllegalArgumentException when the theme has no value for the attribute.
     */
    public static int getColor(View view, int attr) {
        TypedValue value = new TypedValue();
        if (!view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException("The theme has no value for attribute " + attr);
        }
        return value.resourceId != 0 ? view.getContext().getColor(value.resourceId) : value.data;
    }

    /**
     * Lays overlay, with its alpha scaled by overlayAlpha, over background (source-over).
     */
    public static int blend(int background, int overlay, float overlayAlpha) {
        int fgA = Math.round(Color.alpha(overlay) * overlayAlpha);
        int bgA = Color.alpha(background);
        int a = 255 - (255 - bgA) * (255 - fgA) / 255;
        return Color.argb(a,
                component(Color.red(overlay), fgA, Color.red(background), bgA, a),
                component(Color.green(overlay), fgA, Color.green(background), bgA, a),
                component(Color.blue(overlay), fgA, Color.blue(background), bgA, a));
    }

    private static int component(int fg, int fgA, int bg, int bgA, int a) {
        if (a == 0) {
            return 0;
        }
        return (255 * fg * fgA + bg * bgA * (255 - fgA)) / (a * 255);
    }
}
