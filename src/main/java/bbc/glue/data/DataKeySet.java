package bbc.glue.data;

/**
 * Defines a set of DataKey objects, used to retrieve a DataKey by various method.
 * DataKeySet are accessible as a collection of DataKey objects using their 
 * sequence number.
 **/
public interface DataKeySet {
	
	/**
     * Return the number of DataKey defined in this set    
	 **/
	int getCount();
	
	/**
	 * Search for a DataKey with the provided Alias, return
	 * the DataKey if found, otherwise return null	
     * @param aAlias 
	 **/
	DataKey getByAlias(String aAlias);
	
	/**
     * Search for a DataKey with the provided Name, return
     * the DataKey if found, otherwise return null 
     * @param name 
	 **/
	DataKey getByName(String name);
	
	/**
     * Search for a DataKey with the provided Name or Alias
     * Searching by Alias if first tried and if no DataKey was found, then
     * search against all Name in the set.  
     * @param aliasOrName 
	 **/
	DataKey getByAliasOrName(String aliasOrName);

	/**
     * Search for a DataKey at the provided index, return
     * the DataKey if found, otherwise return null 
     * @param idx 
	 **/
	DataKey getById(int idx);
}
