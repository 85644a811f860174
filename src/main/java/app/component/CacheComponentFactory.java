/*
 * Factory object that builds a ComponentHolder from the i_2 instance fetched from the container;
 * the cast expects the container to return an i_2 for that class.
 */
package app.component;

import com.google.mlkit.common.sdkinternal.i_2;

import di.Container;
import di.Factory;
import mlkit.common.ComponentHolder;

public final class CacheComponentFactory implements Factory {
    public static final CacheComponentFactory INSTANCE = new CacheComponentFactory();

    @Override
    public Object create(Container container){
        return new ComponentHolder((i_2) container.get(i_2.class));
    }
}
