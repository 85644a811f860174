// Stand-in for ML Kit's bundled internals (obfuscated enum zzdb, not on Maven Central): only the constant the models use.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public enum zzdb {
    zzb
}
