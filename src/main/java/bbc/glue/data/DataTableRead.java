package bbc.glue.data;

import java.net.URI;
import java.net.URL;
import java.util.Calendar;

/**
 * Defines the interface of a table with several columns and arbitrary number of rows.
 * 
 * For consistency, key used to export and import data to/from a DataTable 
 * instance must be a DataKey and not an arbitrary string or straight numeric ID.
 * 
 * The table as the following form :
 * 
 * [X,X,X]
 * [X,X,X]
 * [X,X,X]
 * [X,X,X]
 * [X,X,X]
 * 
 * The first row can be defined as the reference row, and is defined by the DataKeySet
 * used to set that DataTable instance. In other words, the keys used to represents 
 * values of first and second columns were passed to the DataTable instance on Set-Up
 * using the setKeys(DataKeySet keys) method.
 * 
 * For user friendly purpose, the first row use the Name and/or Alias associated to
 * DataKey instances defined in the DataKeySet used to feed the table with keys.  
 * 
 * Values can be of any type depending the key used to identify the value.
 * DataKey for each column ensure that a column will always contains the same 
 * type of data.
 * For example, a column defined with a DataKey wich type is String will always
 * contains only String.
 * 
 * This interface provide various 'catch-all' methods ( setAs(...)/getAs(...) ) that 
 * let the Map be used in situations where the data should be stored/read from
 * the implementation, of unknown type until run-time, to the appropriate concrete 
 * data-type.
 * 
 */
public interface DataTableRead {
	
	/**
	 * Keys behind the header row, which shows each key's name or alias. They need not be the same
	 * set getKeys returns for stored columns.
	 */
	DataKeySet getHeaderKeys();
	
	/**
	 * Returns the current set of DataKey used to define the optimized form
	 * used to store this instance.
	 * The first row of the Table should contains all DataKey.NAME related 
	 * to those keys used to populate the current DataTable.
	 **/
	DataKeySet getKeys();
	
	/**
	 * The data map view of this table, as given through DataTableWrite.setDataMap.
	 */
	DataMapRead getDataMap();
	
	/**
	 * Return the number of rows in this table
	 **/
	int getRowCount();
	
	
	/**
	 * Returns the value read from the table at position defined by
	 * row and key arguments.
	 **/
	String getAsString(int row, DataKey key);
	
	/**
	 * Returns the value read from the table at position defined by
	 * row and key arguments.
	 * If no value could be read, the default return value will be the
	 * one specified by defValue.
	 **/
	String getAsString(int row, DataKey key, String defValue);
	
	/**
	 * Returns the value read from the table at position defined by
	 * row and key arguments.
	 **/
	Boolean getAsBoolean(int row, DataKey key);	
	
	/**
	 * Returns the value read from the table at position defined by
	 * row and key arguments.
	 * If no value could be read, the default return value will be the
	 * one specified by defValue.
	 **/
	boolean getAsBoolean(int row, DataKey key, boolean defValue);	
	
	/**
	 * Returns the value read from the table at position defined by
	 * row and key arguments.
	 **/
	Integer getAsInteger(int row, DataKey key);	
	
	/**
	 * Returns the value read from the table at position defined by
	 * row and key arguments.
	 * If no value could be read, the default return value will be the
	 * one specified by defValue.
	 **/
	int getAsInteger(int row, DataKey key, int defValue);

	/**
	 * Returns the value read from the table at position defined by
	 * row and key arguments.
	 **/
	Long getAsLong(int row, DataKey key);	
	
	/**
	 * Returns the value read from the table at position defined by
	 * row and key arguments.
	 * If no value could be read, the default return value will be the
	 * one specified by defValue.
	 **/
	long getAsLong(int row, DataKey key, long defValue);
	
	/**
	 * Returns the value read from the table at position defined by
	 * row and key arguments.
	 **/
	Float getAsFloat(int row, DataKey key);	
	
	/**
	 * Returns the value read from the table at position defined by
	 * row and key arguments.
	 * If no value could be read, the default return value will be the
	 * one specified by defValue.
	 **/
	float getAsFloat(int row, DataKey key, float defValue);
	
	/**
	 * Returns the value read from the table at position defined by
	 * row and key arguments.
	 **/
	Double getAsDouble(int row, DataKey key);	
	
	/**
	 * Returns the value read from the table at position defined by
	 * row and key arguments.
	 * If no value could be read, the default return value will be the
	 * one specified by defValue.
	 **/
	double getAsDouble(int row, DataKey key, double defValue);
	
	/**
	 * Row and key pick the cell, as for the other typed getters. There is no default-value form
	 * for Calendar, so callers must handle a null result themselves.
	 */
	Calendar getAsCalendar(int row, DataKey key);	
	
	/**
	 * Returns a URL value read from the table at position defined by
	 * row and key arguments.
	 * The value is returned as-is, and is not necessarily an URL value to begin.
	 * If no value could be read, null is returned, while no test about value
	 * validity is performed, so null might be returned if no value could be defined as
	 * compatible with URL.
	 **/
	URL getAsURL(int row, DataKey key);
	
	/**
	 * Returns an URI value read from the table at position defined by
	 * row and key arguments.
	 * The value is returned as-is, and is not necessarily an URI value to begin.
	 * If no value could be read, null is returned, while no test about value
	 * validity is performed, so null might be returned if no value could be defined as
	 * compatible with URI.
	 **/
	URI getAsURI(int row, DataKey key);
	
}
