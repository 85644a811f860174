// Stand-in for ML Kit's bundled protobuf-lite internals (obfuscated s2_2 = GeneratedMessageLite.Builder, not on Maven Central): builds one message in place.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public abstract class s2_2 {
    /** The message being built, a new mutable instance of the default instance's type. */
    public y2_2 d;

    public s2_2(y2_2 defaultInstance) {
        this.d = (y2_2) defaultInstance.F(4, null, null);
    }

    /** copyOnWrite: the stand-in keeps editing the one instance, so there is nothing to copy. */
    public final void m() { }

    /** build. */
    public final y2_2 h() {
        return d;
    }
}
