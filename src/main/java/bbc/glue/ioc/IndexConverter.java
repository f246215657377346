package bbc.glue.ioc;

/**
 * 
 * This interface is use during the initialisation to convert the index
 * in order to change/hide them into something that is harder to read 
 *
 */
public interface IndexConverter {

    String getSecretKey();
	
	/**
	 * indexToKey and keyToIndex must be exact inverses, or registered and looked-up slots won't
	 * match.
	 */
	int indexToKey(int index);
	
	int keyToIndex(int key);

}
