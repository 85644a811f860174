/*
 * Factory object that builds a RegistrationManager from the set of
 * RegistrationManager.Registration entries the container returns through setOf.
 */
package app.component;

import di.Container;
import di.Factory;
import mlkit.registration.RegistrationManager;

public final class ComponentSetFactory implements Factory {
    public static final ComponentSetFactory INSTANCE = new ComponentSetFactory();

    @Override
    public Object create(Container container) {
        return new RegistrationManager(container.setOf(RegistrationManager.Registration.class));
    }
}
