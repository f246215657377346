package bbc.glue.ioc.impl;

import bbc.glue.ioc.DependencyInjectionInit;
import bbc.glue.ioc.IndexConverter;
import bbc.glue.utils.BBCLog;

import java.util.ArrayList;

public class FastDependencyInjectionInit implements DependencyInjectionInit {
	private static final String TAG = "FastDependencyInjectionInit";
	
	IndexConverter indexConverter;
	
	ArrayList singletons = new ArrayList();
	
	public FastDependencyInjectionInit(IndexConverter indexConverter) {
		this.indexConverter = indexConverter;
	}
	
	/**
	 * Grows the list so position minCapacity exists, because ArrayList.set only replaces existing
	 * elements.
	 */
	private final void ensureCapacity(int minCapacity) {
		singletons.ensureCapacity(minCapacity+1);
		while(minCapacity >= singletons.size()){
			singletons.add(this);//TODO change it for null
		}
	}
	
	public Object get(int key){
		int realIndex = indexConverter.keyToIndex(key);
		return singletons.get(realIndex);
	}
	
	public IndexConverter getIndexConverter() {
		return indexConverter;
	}
	
	/**
	 * Returns a copy, so registrations made after this call are not seen by the array passed to
	 * FastDependencyInjection.
	 */
	public Object[] getSingletons() {
		return singletons.toArray(new Object[]{});
	}
	
	/**
	 * key is a converted key from ServiceConstants. keyToIndex throws on invalid keys before
	 * anything is stored, and registering a key twice keeps the last object.
	 */
	public void register(int key,Object obj) {
		int realIndex = indexConverter.keyToIndex(key);
		ensureCapacity(key);
		singletons.set(realIndex, obj);
		
		BBCLog.ii(TAG, "register: %d %s", key,obj);
	}
	
}
