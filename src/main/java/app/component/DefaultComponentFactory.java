/*
 * Factory object that returns a new j_2 on each create call and reads nothing from the container.
 */
package app.component;

import com.google.mlkit.common.sdkinternal.j_2;

import di.Container;
import di.Factory;

public final class DefaultComponentFactory implements Factory {
    public static final DefaultComponentFactory INSTANCE = new DefaultComponentFactory();

    @Override
    public Object create(Container container) {
        return new j_2();
    }
}
