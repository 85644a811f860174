package entry;

/**
 * Anything that holds a key and a value.
 */
public interface KeyValueEntry {
    Object getKey();

    Object getValue();
}
