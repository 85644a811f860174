package app.res;

/** Style resource IDs; the framework's Material radio button style stands for the library's. */
public abstract class Styles
{
    public static int Widget_MaterialComponents_CompoundButton_RadioButton = android.R.style.Widget_Material_CompoundButton_RadioButton;
}
