package app.res;

/**
 * Attribute sets read with obtainStyledAttributes, and the index of each attribute in its set.
 */
public abstract class Styleables
{
    /**
     * android:buttonTint and useMaterialThemeColors. The latter is a Material library attribute
     * this build does not carry: its ID is 0, so it never holds a value.
     */
    public static int[] MaterialRadioButton = {android.R.attr.buttonTint, 0};

    public static int MaterialRadioButton_buttonTint = 0;

    public static int MaterialRadioButton_useMaterialThemeColors = 1;
}
