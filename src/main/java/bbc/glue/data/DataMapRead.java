package bbc.glue.data;

import java.net.URI;
import java.net.URL;
import java.util.Calendar;

/**
 * Defines a generic container with key/value couples where the type of 
 * key is always a DataKey instance.
 * 
 * For consistency, key used to export and import data to/from a DataMap 
 * instance must be a DataKey and not an arbitrary string or straight numeric ID.
 * 
 * They are 'catch-all' methods that let the DataMap used in situations where
 * the data is of unknown type until run-time.
 * 
 **/
public interface DataMapRead {
	
	/**
	 * Returns the current set of DataKey used in this DataMap
	 **/
	DataKeySet getKeys();
	
	Calendar getAsCalendar(DataKey key);
	
	/**
	 * Boxed getters may yield null. The primitive forms take defValue instead, since a primitive
	 * cannot hold null.
	 */
	String getAsString(DataKey key);
	String getAsString(DataKey key, String defValue);

	Boolean getAsBoolean(DataKey key);	
	boolean getAsBoolean(DataKey key, boolean defValue);	
	
	Integer getAsInteger(DataKey key);	
	int getAsInteger(DataKey key, int defValue);

	Long getAsLong(DataKey key);	
	long getAsLong(DataKey key, long defValue);
	
	Float getAsFloat(DataKey key);	
	float getAsFloat(DataKey key, float defValue);
	
	Double getAsDouble(DataKey key);	
	double getAsDouble(DataKey key, double defValue);
	
	/**
	 * URL, URI and Calendar have no default-value form.
	 */
	URL getAsURL(DataKey key);
	URI getAsURI(DataKey key);	
	
}
