// Stand-in for ML Kit's bundled protobuf-lite internals (obfuscated g3_2, not on Maven Central): a message list that may be frozen.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.ArrayList;
import java.util.Collection;

public class g3_2 extends ArrayList<Object> {
    private final boolean modifiable;

    public g3_2(Collection<?> items, boolean modifiable) {
        super(items);
        this.modifiable = modifiable;
    }

    /** isModifiable: false for the shared empty list, which callers copy before adding. */
    public boolean a() {
        return modifiable;
    }
}
