// Stand-in for ML Kit's bundled protobuf-lite internals (obfuscated d3_2, not on Maven Central): a float list that may be frozen.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.ArrayList;
import java.util.Collection;

public class d3_2 extends ArrayList<Float> {
    private final boolean modifiable;

    public d3_2(Collection<Float> items, boolean modifiable) {
        super(items);
        this.modifiable = modifiable;
    }

    /** isModifiable: false for the shared empty list, which callers copy before adding. */
    public boolean a() {
        return modifiable;
    }

    /** addFloat. */
    public void B(float value) {
        add(value);
    }
}
