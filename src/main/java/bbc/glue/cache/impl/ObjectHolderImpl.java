package bbc.glue.cache.impl;

import bbc.glue.data.ObjectHolder;

/**
 * Holds one object in a volatile field, so a value set on one thread is seen by later gets on
 * others; it starts as null.
 */
public class ObjectHolderImpl<T> implements ObjectHolder<T> {

	private volatile T myObj;
	
	@Override
	public T getAsObject() {
		return myObj;
	}

	@Override
	public void setAsObject(T obj) {
		this.myObj = obj;
	}

}
