// Stand-in for ML Kit common sdkinternal (obfuscated b_2, not on Maven Central): built on an a_2.
package com.google.mlkit.common.sdkinternal;

public final class b_2 {
    public final a_2 source;

    public b_2(a_2 source) {
        this.source = source;
    }
}
