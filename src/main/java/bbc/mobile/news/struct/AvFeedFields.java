package bbc.mobile.news.struct;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.impl.BasicDataKey;
import bbc.glue.data.impl.BasicDataKeySet;

/**
 * The Av feed fields class.
 */
public class AvFeedFields {
	
	/**
	 * Column definition
	 */
	
	public static final DataKeySet COLUMNS;
	/**
	 * Indices run 1 to 7 with no gaps, matching the order the keys are passed to COLUMNS.
	 */
	public static final DataKey TITLE;		
	public static final DataKey SUMMARY;
	public static final DataKey DC_TYPE;
	public static final DataKey UPDATED;
	public static final DataKey ID_URI;
	public static final DataKey THUMB_URI;
	public static final DataKey CONTENT_URI;

	/**
	 * Construct the columns...
	 */
	
	static {
		
		/**
		 * Define the column keys...
		 * 
		 * First parameter is the column index.
		 * Second parameter is the column name (used for the cursors).
		 * Third parameter is the field name in the source.
		 * Fourth parameter is the data source type.
		 */
		
		TITLE 	    	= new BasicDataKey(1, "title", null, DataKey.STRING);
		SUMMARY         = new BasicDataKey(2, "summary", null, DataKey.STRING);
		// Only type and id give a source field name; the rest pass null.
		DC_TYPE			= new BasicDataKey(3, "type", "type", DataKey.STRING);
		UPDATED         = new BasicDataKey(4, "updated", null, DataKey.CALENDAR);
		ID_URI          = new BasicDataKey(5, "id", "entry_id", DataKey.URI);
		THUMB_URI       = new BasicDataKey(6, "thumbnail@url", null, DataKey.URI);
		// COLUMNS is built after this last key, so it receives every key already created.
		CONTENT_URI    	= new BasicDataKey(7, "content@url", null, DataKey.URI);


		
		/**
		 * Define the column set...
		 */
		
		COLUMNS = new BasicDataKeySet(
				TITLE,
				SUMMARY,
				DC_TYPE,
				UPDATED,
				ID_URI,
				THUMB_URI,
				CONTENT_URI
			);
		
	}

}
