/*
 * Factory object that builds a d_2 from the container's provider for j_2, rather than from a j_2
 * instance fetched here.
 */
package app.component;

import com.google.mlkit.common.sdkinternal.d_2;
import com.google.mlkit.common.sdkinternal.j_2;

import di.Container;
import di.Factory;

public final class ConfigComponentFactory implements Factory {
    public static final ConfigComponentFactory INSTANCE = new ConfigComponentFactory();

    @Override
    public Object create(Container container){
        return new d_2(container.getProvider(j_2.class));
    }
}
