/*
 * Pairs the i_2 passed to the constructor with a c0_2 taken from k0_2.b called with "common", once
 * per instance.
 */
package mlkit.common;

import com.google.android.gms.internal.mlkit_common.c0_2;
import com.google.android.gms.internal.mlkit_common.k0_2;
import com.google.mlkit.common.sdkinternal.i_2;

public final class ComponentHolder {
    public final i_2 sdkInternal;
    public final c0_2 commonComponent = k0_2.b("common");

    public ComponentHolder(i_2 sdkInternal) {
        this.sdkInternal = sdkInternal;
    }
}
