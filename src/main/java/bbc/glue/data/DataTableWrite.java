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
 **/
public interface DataTableWrite {
	
	/**
	 * Set the number of rows in this table.
	 * Note that on some implementation this might re-writes an already existing table.
	 * On implementation where DataTable can be 'appended' to, the returned value is the old 
	 * row count that can be used to set data on the appended rows. Tricky but useful ;) 
	 * TIP : this value is returned to avoid a call to getRowCount() then setRowCount(...). 
	 **/
	int setRowCount(int numberOfRows);
	
	/**
	 * Defines the value read from the table at position defined by
	 * row and key arguments.
	 **/
	void setAsString(int row, DataKey key, String value);

	/**
	 * Defines the value read from the table at position defined by
	 * row and key arguments.
	 **/
	void setAsBoolean(int row, DataKey key, Boolean value);	
	
	/**
	 * Defines the value read from the table at position defined by
	 * row and key arguments.
	 **/
	void setAsInteger(int row, DataKey key, Integer value);

	/**
	 * Defines the value read from the table at position defined by
	 * row and key arguments.
	 **/
	void setAsLong(int row, DataKey key, Long value);
	
	/**
	 * Defines the value read from the table at position defined by
	 * row and key arguments.
	 **/
	void setAsDouble(int row, DataKey key, Double value);
	
	/**
	 * Defines the value read from the table at position defined by
	 * row and key arguments.
	 **/
	void setAsFloat(int row, DataKey key, Float value);
	
	/**
	 * Copy code picks this setter from key.getType(), so a Calendar column needs a key of type
	 * DataKey.CALENDAR.
	 */
	void setAsCalendar(int row, DataKey key, Calendar value);

	/**
	 * Defines a URL value at position defined by
	 * row and key arguments.
	 * The value is returned under a type of URL.
	 **/
	void setAsURL(int row, DataKey key, URL value);
	
	/**
	 * Defines an URI value at position defined by
	 * row and key arguments.
	 * The value is returned under a type URI.
	 **/
	void setAsURI(int row, DataKey key, URI value);
	
	/**
	 * Set the data map used by this instance to interface
	 * with data provided by implementation of that interface
	 **/
	void setDataMap(DataMapRead data);

	/**
	 * Import the data provided from the source table into this table.
	 * Set of keys used by the source table should be the same than the table
	 * used by this table, and the import feature provided in this version 
	 * copies over the entire data set. 
	 **/
	void importData(DataTableRead src);
	
}
