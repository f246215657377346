/*
 * Keeps DataKey entries in insertion order in a list and finds them by linear scan. Unless built
 * with false, the set starts with BasicDataKey.INTERNAL_STATUS, so getCount includes that entry.
 */
package bbc.glue.data.impl;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Basic implementation of a DataKeySet interface.
 * It uses an ArrayList for internal data.
 *
 **/
public class  BasicDataKeySet implements DataKeySet, Serializable {

	ArrayList<DataKey> keys;
	
	public BasicDataKeySet() {
		keys = new ArrayList<DataKey>();
		keys.add(BasicDataKey.INTERNAL_STATUS);
	}
	
	public BasicDataKeySet(boolean status) {
		keys = new ArrayList<DataKey>();
		if(status) 
		{
		  keys.add(BasicDataKey.INTERNAL_STATUS);
		}
	}
	
	/**
	 * The given keys follow INTERNAL_STATUS, so passing two keys gives a count of three.
	 */
	public BasicDataKeySet(DataKey... keys) {
		this.keys = new ArrayList<DataKey>();
		this.keys.add(BasicDataKey.INTERNAL_STATUS);
		for(DataKey key : keys) {
			this.keys.add(key);
		}
	}
	
	public void addDataKey(DataKey key) {
		keys.add(key);
	}
	
	@Override
	public DataKey getByAlias(String aAlias) {
		// The first match wins when aliases repeat, and a key whose alias is null never matches.
		for(DataKey key : keys) {
			if(aAlias.equals(key.getAlias())) {
				return key;
			}
		}
		return null;
	}

	@Override
	public DataKey getByAliasOrName(String aliasOrName) {
		DataKey result = getByAlias(aliasOrName);
		if( result != null ) return result;
		return getByName(aliasOrName);
	}

	@Override
	public DataKey getById(int idx) {
		// Matches on each key's getId rather than list position, and throws instead of returning
		// null when no id matches.
		for(DataKey key : keys) {
			if(key.getId() == idx) {
				return key;
			}
		}
		throw new RuntimeException("No DataKey for "+idx);
	}
	@Override
	public DataKey getByName(String name) {
		for(DataKey key : keys) {
			if(key.getName().equals(name)) {
				return key;
			}
		}
		return null;		
	}

	@Override
	public int getCount() {
		return keys.size();
	}

}
