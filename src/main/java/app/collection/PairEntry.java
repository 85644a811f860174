package app.collection;

/**
 * The base of the copied and unmodifiable key/value entries.
 */
public abstract class PairEntry extends BaseEntry{
	public PairEntry(Object key, Object value){
		super(key, value);
	}
}
