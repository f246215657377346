package bbc.mobile.news.struct;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.impl.BasicDataKey;
import bbc.glue.data.impl.BasicDataKeySet;

/**
 * The Ticker feed header fields class.
 */
public class TickerHeaderFields {
	
	/**
	 * Column definition
	 */
	
	public static final DataKeySet COLUMNS;
	
	/**
	 * Both keys pass no source field name and type STRING. Indices 1 and 2 match COLUMNS order.
	 */
	public static final DataKey NAME;		
	public static final DataKey PUBLISHED;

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
		
		NAME 	    	= new BasicDataKey(1, "name", null, DataKey.STRING);
		// Same column name and type as PUBLISHED in BootstrapFields, where it sits at index 1.
		PUBLISHED 	    = new BasicDataKey(2, "published", null, DataKey.STRING);
		
		/**
		 * Define the column set...
		 */
		
		COLUMNS = new BasicDataKeySet(
				NAME,
				PUBLISHED
			);
		
	}

}
