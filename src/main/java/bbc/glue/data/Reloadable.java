package bbc.glue.data;

/**
 * Marks objects whose whole content can be reloaded in one call; reloadAll is the only entry
 * point.
 */
public interface Reloadable {	
	
	/**
	 * Reload and refresh content of the reloadable object.
	 * 
	 * When working with DataTable type data, there is a lot of time	 
	 * where primary keys can be long String representing paths to 
	 * retrieve content in various resources : property file or XML.
	 *	 
	 * A DataTable using theses type of keys can then be considered 
	 * as "UnloadedReferencesAllowed". Calling the resolveUnloadedReferences 
	 * methods on that object should resolve all "unloaded references"
	 * and replace those keys by a more efficient value set like the DataKey
	 * internal integer representation. 
	 * When "unloaded references" are no more allowed on that object, then 
	 * this object is also considered as "loaded" or "initialized" : calling
	 * the isLoaded methods on that instance should return true.
	 * 
	 * Calling this method has no effect if the data is already loaded or 
	 * initialized.
	 * 
	 * In this version, it is assumed that this method should also
	 * reset the "unloadedReferenceAllowed" flag, so that calling the 
	 * resolveUnloadedReferences method is back to be effective and reload
	 * the map content.
	 * 
	 **/
    public void reloadAll();
}
