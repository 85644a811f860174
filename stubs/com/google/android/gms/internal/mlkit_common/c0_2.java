// Stand-in for ML Kit common internals (obfuscated c0_2, not on Maven Central): a component known by name.
package com.google.android.gms.internal.mlkit_common;

public final class c0_2 {
    public final String name;

    public c0_2(String name) {
        this.name = name;
    }
}
