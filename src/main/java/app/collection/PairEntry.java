package app.collection;

import java.util.Map;
import java.util.Objects;

/**
 * A key/value pair that is a Map.Entry, with the equals and hashCode that contract defines.
 */
public abstract class PairEntry extends BaseEntry implements Map.Entry{
	public PairEntry(Object key, Object value){
		super(key, value);
	}

	@Override
	public boolean equals(Object obj){
		if(obj == this){
			return true;
		}
		if(!(obj instanceof Map.Entry)){
			return false;
		}
		Map.Entry other = (Map.Entry) obj;
		return Objects.equals(getKey(), other.getKey()) && Objects.equals(getValue(), other.getValue());
	}

	@Override
	public int hashCode(){
		return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
	}
}
