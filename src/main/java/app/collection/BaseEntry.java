/*
 * Mutable key/value holder for KeyValueEntry with public fields; setValue swaps in the new value
 * and returns the old one, and toString prints key=value.
 */
package app.collection;

import entry.KeyValueEntry;

public abstract class BaseEntry implements KeyValueEntry{
	public Object key;
	public Object value;

	public BaseEntry(Object key, Object value){
		this.key = key;
		this.value = value;
	}

	@Override
	public Object getKey(){
		return this.key;
	}

	@Override
	public Object getValue(){
		return this.value;
	}

	public Object setValue(Object value){
		Object old = this.value;
		this.value = value;
		return old;
	}

	@Override
	public String toString(){
		return getKey() + "=" + getValue();
	}
}
