package bbc.glue.data;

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
public interface DataMap extends DataMapRead, DataMapWrite {
		
}
