package bbc.glue.ioc.impl;

import bbc.glue.ioc.IndexConverter;

/**
 * 
 * The role of ServiceConstants is to centralise all index to decouple usage with actual implementation in CustomDependencyInjectionInit
 * 
 * Most of the time you won't need to change this class.
 * 
 * 
 *
 */
public class ServiceConstants{

	/**
	 * Base of every key below; FastDependencyInjection reads it back through getSecretKey.
	 * Changing it shifts all keys together, as long as registration and lookup both use this
	 * converter.
	 */
	private static final IndexConverter indexConverter = new FastConverter(11);
	/**
	 * Hand this same converter to the init so registration and lookup decode keys identically.
	 */
	public static final IndexConverter getIndexConverter(){
		return indexConverter;
	}

	//List your integer index there
	public static final int
	BITMAP_FETCHER = indexConverter.indexToKey(0)
	,JSON_FETCHER = indexConverter.indexToKey(1)
	,ATOM_FETCHER = indexConverter.indexToKey(2)
	,ATOM_HANDLER_FACTORY = indexConverter.indexToKey(3)
	,TEXT_FETCHER = indexConverter.indexToKey(4)
	,FILE_CACHE_OPTIMIZER = indexConverter.indexToKey(5)
	,SCHEDULED_EXECUTOR_SERVICE = indexConverter.indexToKey(6)
	,EXECUTOR_SERVICE = indexConverter.indexToKey(7)
	,APPLICATION_CONTEXT = indexConverter.indexToKey(8)
	,CONNECTIVITY_STATUS = indexConverter.indexToKey(9)
	,USER_AGENT = indexConverter.indexToKey(10)
	,URI_CACHE = indexConverter.indexToKey(11)
	,ATOM_ARTICLE_COLUMNS = indexConverter.indexToKey(12)
	,LATEST_FEED_UPDATE = indexConverter.indexToKey(13)
	,CONNECTED_SINCE = indexConverter.indexToKey(14)
	,AV_FETCHER = indexConverter.indexToKey(15)
	,APPLICATION_PACKAGE = indexConverter.indexToKey(16)
	//count is the number of defined keys, if you create a new key you'll have to increase the total
	,COUNT = 17;
}
