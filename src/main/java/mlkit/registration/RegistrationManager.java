package mlkit.registration;

import java.util.Set;
import java.util.function.Supplier;

/**
 * Holds the set of registrations gathered from the container.
 */
public final class RegistrationManager {
    public final Set registrations;

    public RegistrationManager(Set registrations) {
        this.registrations = registrations;
    }

    /**
     * Binds a component type to the provider that supplies it.
     */
    public static final class Registration {
        public final Class type;
        public final Supplier provider;

        public Registration(Class type, Supplier provider) {
            this.type = type;
            this.provider = provider;
        }
    }
}
