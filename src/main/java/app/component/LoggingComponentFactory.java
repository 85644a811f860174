/*
 * Factory object that builds a b_2 around the a_2 instance fetched from the container and cast to
 * a_2.
 */
package app.component;

import com.google.mlkit.common.sdkinternal.a_2;
import com.google.mlkit.common.sdkinternal.b_2;

import di.Container;
import di.Factory;

public final class LoggingComponentFactory implements Factory {
    public static final LoggingComponentFactory INSTANCE = new LoggingComponentFactory();

    @Override
    public Object create(Container container){
        return new b_2((a_2) container.get(a_2.class));
    }
}
