/*
 * Builds a PairEntry from the key and value a Map.Entry holds at construction.
 */
package app.collection;

import java.util.Map;

public final class CopiedEntry extends PairEntry{
	public CopiedEntry(Map.Entry entry){
		super(entry.getKey(), entry.getValue());
	}
}
