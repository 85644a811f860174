package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

/**
 * Reads values from styled attributes.
 */
public final class StyledResources {
    /**
     * The attribute may hold a color or a color state list resource; either comes back as a
     * ColorStateList, or null when the attribute is not set.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray array, int index) {
        return array.getColorStateList(index);
    }
}
