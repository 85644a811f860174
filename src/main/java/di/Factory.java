package di;

/**
 * Makes one component from the dependencies a {@link Container} holds.
 */
public interface Factory {
    Object create(Container container);
}
