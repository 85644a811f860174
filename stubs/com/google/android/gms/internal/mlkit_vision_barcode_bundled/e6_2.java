// Stand-in for ML Kit's bundled protobuf-lite internals (obfuscated e6_2, not on Maven Central): a message field type, only declared.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public class e6_2 { }
