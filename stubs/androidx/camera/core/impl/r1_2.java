// Stand-in for CameraX core impl (obfuscated r1_2, Google's repository is not reachable here): a list of q1_2 entries looked up by class.
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

public class r1_2 {
    private final List entries;

    public r1_2(List entries) {
        this.entries = new ArrayList(entries);
    }

    /** The first entry of the given class, or null when there is none. */
    public q1_2 b(Class type) {
        for (Object entry : entries) {
            if (type.isInstance(entry)) {
                return (q1_2) entry;
            }
        }
        return null;
    }
}
