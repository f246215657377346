/*
 * Resolves keys against the array taken once from the init object, decoding them as FastConverter
 * does with the base parsed from the secret key. For example, with base 11, key 22 returns
 * singletons[1].
 */
package bbc.glue.ioc.impl;

import bbc.glue.ioc.DependencyInjection;
import bbc.glue.ioc.DependencyInjectionInit;

public class FastDependencyInjection implements DependencyInjection {
	final int base;
	final Object[] singletons;
	
	public FastDependencyInjection(DependencyInjectionInit init) {
		this.base=Integer.parseInt(init.getIndexConverter().getSecretKey());
		this.singletons = init.getSingletons();
	}
	
	@Override
	public final Object get(int key){
		if(key<=0 || (key%this.base!=0)){
			throw new RuntimeException("key is not valid:"+key);
		}
		int index = ((key/this.base)-1);
		return singletons[index];
	}
}
