/*
 * Factory object whose create ignores the container and returns whatever the static call a_2.a()
 * gives.
 */
package app.component;

import com.google.mlkit.common.sdkinternal.a_2;

import di.Container;
import di.Factory;

public final class SharedInstanceComponentFactory implements Factory {
    public static final SharedInstanceComponentFactory INSTANCE = new SharedInstanceComponentFactory();

    @Override
    public Object create(Container container) {
        return a_2.a();
    }
}
