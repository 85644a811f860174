package di;

import java.util.Set;
import java.util.function.Supplier;

/**
 * Hands out the components bound to a type.
 */
public interface Container {
    /** The component bound to the type. */
    Object get(Class type);

    /** A provider that yields the component bound to the type when asked. */
    Supplier getProvider(Class type);

    /** Every component bound to the type. */
    Set setOf(Class type);
}
