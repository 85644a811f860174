/*
 * Key/value pair whose setValue always throws UnsupportedOperationException, so the value cannot
 * be replaced through setValue.
 */
package app.collection;

import entry.WritableEntry;

public final class UnmodifiableEntry extends PairEntry implements WritableEntry{
	public UnmodifiableEntry(Object key, Object value){
		super(key, value);
	}

	@Override
	public Object setValue(Object value){
		throw new UnsupportedOperationException("setValue() is not supported");
	}
}
