package mlkit.registration;

/**
 * A type that a {@link RegistrationManager.Registration} binds to a provider.
 */
public interface RegisteredComponent { }
