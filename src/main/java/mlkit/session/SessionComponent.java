package mlkit.session;

import com.google.mlkit.common.sdkinternal.i_2;

/**
 * Component bound to the given sdkInternal.
 */
public final class SessionComponent {
    public final i_2 sdkInternal;

    public SessionComponent(i_2 sdkInternal) {
        this.sdkInternal = sdkInternal;
    }
}
