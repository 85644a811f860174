// Stand-in for ML Kit common sdkinternal (obfuscated d_2, not on Maven Central): holds a provider of j_2.
package com.google.mlkit.common.sdkinternal;

import java.util.function.Supplier;

public final class d_2 {
    public final Supplier provider;

    public d_2(Supplier provider) {
        this.provider = provider;
    }
}
