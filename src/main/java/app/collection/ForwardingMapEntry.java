/*
 * Wraps a non-null Map.Entry and passes every read, write, equality, hash and string call through
 * to it, so a subclass overrides only the behaviour it needs to change.
 */
package app.collection;

import entry.KeyValueEntry;

import java.util.Map;

public abstract class ForwardingMapEntry implements Map.Entry, KeyValueEntry{
	public final Map.Entry delegate;

	public ForwardingMapEntry(Map.Entry delegate){
		if(delegate == null){
			throw new NullPointerException("Map Entry must not be null.");
		}
		this.delegate = delegate;
	}

	public Map.Entry getDelegate(){
		return this.delegate;
	}

	@Override
	public boolean equals(Object obj){
		if(obj == this){
			return true;
		}
		// Apart from identity with the wrapper itself, equality is decided by the wrapped entry's
		// own equals.
		return this.delegate.equals(obj);
	}

	@Override
	public Object getKey(){
		return this.delegate.getKey();
	}

	@Override
	public Object getValue(){
		return this.delegate.getValue();
	}

	@Override
	public int hashCode(){
		return this.delegate.hashCode();
	}

	@Override
	public Object setValue(Object value){
		return this.delegate.setValue(value);
	}

	@Override
	public String toString(){
		return this.delegate.toString();
	}
}
