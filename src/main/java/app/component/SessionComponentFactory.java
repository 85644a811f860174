/*
 * Factory object that builds a SessionComponent from the i_2 instance fetched from the container
 * and cast to i_2.
 */
package app.component;

import com.google.mlkit.common.sdkinternal.i_2;

import di.Container;
import di.Factory;
import mlkit.session.SessionComponent;

public final class SessionComponentFactory implements Factory {
    public static final SessionComponentFactory INSTANCE = new SessionComponentFactory();

    @Override
    public Object create(Container container) {
        return new SessionComponent((i_2) container.get(i_2.class));
    }
}
