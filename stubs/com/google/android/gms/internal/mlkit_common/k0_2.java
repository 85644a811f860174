// Stand-in for ML Kit common internals (obfuscated k0_2, not on Maven Central): hands out one c0_2 per name.
package com.google.android.gms.internal.mlkit_common;

import java.util.HashMap;
import java.util.Map;

public final class k0_2 {
    private static final Map<String, c0_2> COMPONENTS = new HashMap<>();

    public static synchronized c0_2 b(String name) {
        c0_2 component = COMPONENTS.get(name);
        if (component == null) {
            component = new c0_2(name);
            COMPONENTS.put(name, component);
        }
        return component;
    }
}
