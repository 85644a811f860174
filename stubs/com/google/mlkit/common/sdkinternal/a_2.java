// Stand-in for ML Kit common sdkinternal (obfuscated a_2, not on Maven Central): made through its static a().
package com.google.mlkit.common.sdkinternal;

public final class a_2 {
    public static a_2 a() {
        return new a_2();
    }
}
