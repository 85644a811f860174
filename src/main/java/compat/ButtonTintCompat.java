package compat;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

/**
 * Reads and sets the tint of a compound button's button drawable.
 */
public final class ButtonTintCompat {
    public static ColorStateList getButtonTintList(CompoundButton button) {
        return button.getButtonTintList();
    }

    public static void setButtonTintList(CompoundButton button, ColorStateList tint) {
        button.setButtonTintList(tint);
    }
}
