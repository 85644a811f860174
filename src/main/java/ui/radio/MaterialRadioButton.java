/*
 * A radio button that can tint its button with a colour state list built from the theme's
 * activated, on-surface and surface colours. The constructor wraps the context in a theme overlay,
 * applies any buttonTint attribute and records useMaterialThemeColors from the style. The theme
 * tint is applied by setUseMaterialThemeColors, or by onAttachedToWindow when the flag is set and
 * no tint is present; the list is built once and cached.
 */
package ui.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.res.Attrs;
import app.res.Styleables;
import app.res.Styles;

import compat.ButtonTintCompat;

import resources.StyledResources;

import themecolor.ThemeColors;

import themeoverlay.ThemeOverlayWrapper;

public class MaterialRadioButton extends AppCompatRadioButton {
    public static final int DEF_STYLE_RES;
    public static final int[][] ENABLED_STATES;
    public ColorStateList materialThemeTintList;
    public boolean useMaterialThemeColors;

    static {
        DEF_STYLE_RES = Styles.Widget_MaterialComponents_CompoundButton_RadioButton;
        // Row i pairs with colors[i] in getMaterialThemeColorsTintList: enabled checked, enabled
        // unchecked, disabled checked, disabled unchecked; a negated attribute matches when that
        // state is absent.
        ENABLED_STATES = new int[][]{new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    }

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, Attrs.radioButtonStyle);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on the first call and reused after that, so theme colours are read only once per
        // button.
        if (this.materialThemeTintList == null) {
            int colorControlActivated = ThemeColors.getColor(this, Attrs.colorControlActivated);
            int colorOnSurface = ThemeColors.getColor(this, Attrs.colorOnSurface);
            int colorSurface = ThemeColors.getColor(this, Attrs.colorSurface);
            int[][] states = ENABLED_STATES;
            int[] colors = new int[states.length];
            colors[0] = ThemeColors.blend(colorSurface, colorControlActivated, 1.0F);
            colors[1] = ThemeColors.blend(colorSurface, colorOnSurface, 0.54F);
            colors[2] = ThemeColors.blend(colorSurface, colorOnSurface, 0.38F);
            // Both disabled rows use the same 0.38 blend, so a disabled button looks the same
            // checked or not.
            colors[3] = ThemeColors.blend(colorSurface, colorOnSurface, 0.38F);
            this.materialThemeTintList = new ColorStateList(states, colors);
        }

        return this.materialThemeTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicit tint, such as one from the buttonTint attribute, is kept; the theme tint
        // only fills in when none is set.
        if (this.useMaterialThemeColors && ButtonTintCompat.getButtonTintList(this) == null) {
            this.setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            ButtonTintCompat.setButtonTintList(this, this.getMaterialThemeColorsTintList());
        } else {
            ButtonTintCompat.setButtonTintList(this, null);
        }
    }

    public MaterialRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ThemeOverlayWrapper.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr);
        // From here on the overlay-wrapped context is used, so attributes resolve against the
        // overlay.
        context = this.getContext();
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.MaterialRadioButton, defStyleAttr, DEF_STYLE_RES);
        if (array.hasValue(Styleables.MaterialRadioButton_buttonTint)) {
            ButtonTintCompat.setButtonTintList(this, StyledResources.getColorStateList(context, array, Styleables.MaterialRadioButton_buttonTint));
        }

        // Only stored here; onAttachedToWindow applies the tint.
        this.useMaterialThemeColors = array.getBoolean(Styleables.MaterialRadioButton_useMaterialThemeColors, false);
        array.recycle();
    }
}
