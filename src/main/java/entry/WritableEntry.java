package entry;

/**
 * An entry that offers setValue; an implementation may still refuse the write.
 */
public interface WritableEntry extends KeyValueEntry {
    Object setValue(Object value);
}
