/*
 * Factory object that pairs RegisteredComponent.class with the container's ComponentHolder
 * provider in a new RegistrationManager.Registration, passing the provider rather than fetching a
 * holder here.
 */
package app.component;

import di.Container;
import di.Factory;
import mlkit.common.ComponentHolder;
import mlkit.registration.RegisteredComponent;
import mlkit.registration.RegistrationManager;

public final class ConfigBuilderComponentFactory implements Factory {
    public static final ConfigBuilderComponentFactory INSTANCE = new ConfigBuilderComponentFactory();

    @Override
    public Object create(Container container){
        return new RegistrationManager.Registration(RegisteredComponent.class, container.getProvider(ComponentHolder.class));
    }
}
