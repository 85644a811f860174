// Stand-in for ML Kit's bundled protobuf-lite internals (obfuscated f4_2, not on Maven Central): the message-or-builder marker.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface f4_2 { }
