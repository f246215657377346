package bbc.mobile.news.struct;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.impl.BasicDataKey;
import bbc.glue.data.impl.BasicDataKeySet;

/**
 * The Av feed header fields class.
 */
public class AvHeaderFields {
	
	/**
	 * Column definition
	 */
	
	public static final DataKeySet COLUMNS;
	
	/**
	 * Reuses the title, updated and id column names of AvFeedFields, but with indices 1 to 3.
	 */
	public static final DataKey TITLE;		
	public static final DataKey UPDATED;
	public static final DataKey ID_URI;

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
		UPDATED         = new BasicDataKey(2, "updated", null, DataKey.CALENDAR);
		// Same column name "id" as the feed entries, but read from "feed_id" rather than
		// "entry_id".
		ID_URI          = new BasicDataKey(3, "id", "feed_id", DataKey.URI);
		
		/**
		 * Define the column set...
		 */
		
		COLUMNS = new BasicDataKeySet(
				TITLE,
				UPDATED,
				ID_URI
			);
		
	}

}
