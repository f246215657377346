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
public interface DataMapWrite {
	
	void setAsCalendar(DataKey key, Calendar value);
	
	/**
	 * Values are boxed, so a caller can pass null; what storing null does is up to the
	 * implementation.
	 */
	void setAsString(DataKey key, String value);

	void setAsBoolean(DataKey key, Boolean value);

	void setAsInteger(DataKey key, Integer value);

	void setAsLong(DataKey key, Long value);
	
	void setAsFloat(DataKey key, Float value);

	void setAsDouble(DataKey key, Double value);
	
	void setAsURL(DataKey key, URL value);
	
	void setAsURI(DataKey key, URI value);
}
