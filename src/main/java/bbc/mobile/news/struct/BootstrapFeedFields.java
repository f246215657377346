package bbc.mobile.news.struct;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.impl.BasicDataKey;
import bbc.glue.data.impl.BasicDataKeySet;

/**
 * The Bootstrap feed fields class.
 */
public class BootstrapFeedFields {

	/**
	 * Column definition
	 */
	
	public static final DataKeySet COLUMNS;
	
	/**
	 * Indices 1 to 7 match the order the keys are passed to COLUMNS.
	 */
	public static final DataKey TITLE;		
	public static final DataKey FEED_URI;
	public static final DataKey DEFAULT;
	public static final DataKey MOVABLE;
	public static final DataKey LOGO_URI;
	public static final DataKey VISIBLE;
	public static final DataKey FEED_ID;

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
		// Column names end in _url while the source names end in _uri; keep the two apart when
		// renaming.
		FEED_URI		= new BasicDataKey(2, "feed_url", "feed_uri", DataKey.URI);
		DEFAULT			= new BasicDataKey(3, "default", null, DataKey.URI);
		MOVABLE			= new BasicDataKey(4, "movable", null, DataKey.STRING);
		LOGO_URI		= new BasicDataKey(5, "logo_url", "logo_uri", DataKey.URI);
		VISIBLE			= new BasicDataKey(6, "visible", null, DataKey.BOOLEAN);
		// Same name, source and type as FEED_ID in BootstrapPersoFeedFields, but index 7 here
		// rather than 1.
		FEED_ID			= new BasicDataKey(7, "id", "feed_id", DataKey.STRING);
		
		/**
		 * Define the column set...
		 */
		
		COLUMNS = new BasicDataKeySet(
				TITLE,
				FEED_URI,
				DEFAULT,
				MOVABLE,
				LOGO_URI,
				VISIBLE,
				FEED_ID
			);
		
	}

}
