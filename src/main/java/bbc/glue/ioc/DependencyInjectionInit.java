package bbc.glue.ioc;

/**
 * 
 * DependencyInjectionInit is an interface that is used to create 
 * the DependencyInjection object during application startup.
 * 
 *
 */
public interface DependencyInjectionInit {
	
	
	/**
	 * It's never nice to use hard-coded index but it's 
	 * hard to avoid when you dependencies references with integer index.
	 * 
	 * 
	 * Fortunately, now using an integer based index can be done in a more 
	 * indirect way using IndexConverter
	 * 
	 * This interface will be used by DependencyInjectionInit to transform 
	 * an integer based index into the real index that will be interpreted by DependencyInjection
	 * 
	 * With the simple converter an index is:
	 * 
	 * Index = (indexConverter.secretKey * (intBasedIndex + 1))
	 * 
	 * To reverse Index:
	 * 
	 * intIndex = (Index / indexConverter.secretKey) - 1
	 *  
	 * @return IndexConverter
	 */
	IndexConverter getIndexConverter();
	
	/**
	 * 
	 * internal method used to register service using a non hard-code newbie integer based variable.
	 * 
	 * 
	 * @param index the converted key of the service
	 * @param singleton an object that can be any kind of object, a singleton, a factory, a builder, an API, whatever..
	 */
	void register(int index, Object singleton);
	
	/**
	 * 
	 * used to initialize the Object array in the DependencyInjection object.
	 * 
	 * 
	 * @return an array of singletons, where the index of each object match the getIndexConverter index
	 */
	Object[] getSingletons();
}
