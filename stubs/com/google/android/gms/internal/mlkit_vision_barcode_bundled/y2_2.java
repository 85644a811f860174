// Stand-in for ML Kit's bundled protobuf-lite internals (obfuscated y2_2 = GeneratedMessageLite, not on Maven Central): only what the models call.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class y2_2 {
    private static final Map<Class<?>, y2_2> DEFAULT_INSTANCES = new ConcurrentHashMap<>();
    private static final d3_2 EMPTY_FLOAT_LIST = new d3_2(Collections.<Float>emptyList(), false);
    private static final g3_2 EMPTY_LIST = new g3_2(Collections.emptyList(), false);

    /**
     * dynamicMethod: 1 memoized isInitialized, 3 message info, 4 new mutable instance,
     * 5 new builder, 6 default instance.
     */
    public abstract Object F(int method, Object arg0, Object arg1);

    /** createBuilder. */
    public final s2_2 g() {
        return (s2_2) F(5, null, null);
    }

    /** emptyFloatList. */
    public static d3_2 q() {
        return EMPTY_FLOAT_LIST;
    }

    /** mutableCopy of a float list. */
    public static d3_2 r(d3_2 list) {
        return new d3_2(list, true);
    }

    /** emptyProtobufList. */
    public static g3_2 t() {
        return EMPTY_LIST;
    }

    /** mutableCopy of a message list. */
    public static g3_2 u(g3_2 list) {
        return new g3_2(list, true);
    }

    /** newMessageInfo: the default instance, field info and field objects together. */
    public static Object w(y2_2 defaultInstance, String info, Object[] objects) {
        return new Object[]{defaultInstance, info, objects};
    }

    /** registerDefaultInstance. */
    public static void z(Class<?> type, y2_2 defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }
}
