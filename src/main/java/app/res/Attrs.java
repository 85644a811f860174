package app.res;

/**
 * Theme attribute IDs. The Material library's own attributes are not part of this build, so each
 * points at the framework attribute of the same name or, for colorSurface and colorOnSurface, at
 * the framework's background and foreground colors.
 */
public abstract class Attrs
{
    public static int radioButtonStyle = android.R.attr.radioButtonStyle;

    public static int colorControlActivated = android.R.attr.colorControlActivated;

    public static int colorSurface = android.R.attr.colorBackground;

    public static int colorOnSurface = android.R.attr.colorForeground;
}
