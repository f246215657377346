package bbc.mobile.news.struct;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.impl.BasicDataKey;
import bbc.glue.data.impl.BasicDataKeySet;

/**
 * The Bootstrap personalisable feed fields class.
 */
public class BootstrapPersoFeedFields {

	/**
	 * Column definition
	 */
	
	public static final DataKeySet COLUMNS;
	
	/**
	 * Only id and visible from BootstrapFeedFields, re-indexed from 1, with the same names,
	 * sources and types.
	 */
	public static final DataKey FEED_ID;
	public static final DataKey VISIBLE;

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
		
		FEED_ID			= new BasicDataKey(1, "id", "feed_id", DataKey.STRING);
		// Index 2 here, although the same key is index 6 in BootstrapFeedFields.
		VISIBLE			= new BasicDataKey(2, "visible", null, DataKey.BOOLEAN);
		
		/**
		 * Define the column set...
		 */
		
		COLUMNS = new BasicDataKeySet(
				FEED_ID,
				VISIBLE
			);
		
	}

}
