/*
 * Maps list positions to sparse integer keys and back with key = (index+1)*base. With base 11,
 * index 2 gives 33 and key 33 decodes to 2, while keys 34 or 0 throw.
 */
package bbc.glue.ioc.impl;

import bbc.glue.ioc.IndexConverter;

public final  class FastConverter implements IndexConverter {
	final int base;
	
	public FastConverter(int base) {
		this.base = base;
	}
	
	@Override
	public String getSecretKey() {
		return base+"";
	}
	
	@Override
	public final int indexToKey(int index){
		if(index<0){
			throw new RuntimeException("Index should be positive !");
		}
		return (index+1)*this.base;
	}
	
	@Override
	public final int keyToIndex(int key){
		if(key<=0 || (key%this.base!=0)){
			throw new RuntimeException("key is not valid:"+key);
		}
		return ((key/this.base)-1);
	}
}
