package bbc.mobile.news.struct;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.impl.BasicDataKey;
import bbc.glue.data.impl.BasicDataKeySet;

/**
 * The Ticker feed fields class.
 */
public class TickerFeedFields {

	/**
	 * Column definition
	 */
	
	public static final DataKeySet COLUMNS;
	
	/**
	 * Every key here names its source field, each prefixed ticker_. Indices 1 to 6 match COLUMNS
	 * order.
	 */
	public static final DataKey ID_URI;		
	public static final DataKey HEADLINE;
	public static final DataKey PROMPT;
	public static final DataKey URI;
	public static final DataKey IS_LIVE;
	public static final DataKey IS_BREAKING;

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
		
		ID_URI 	        = new BasicDataKey(1, "id", "ticker_id_uri", DataKey.URI);
		HEADLINE        = new BasicDataKey(2, "headline", "ticker_headline", DataKey.STRING);
		PROMPT			= new BasicDataKey(3, "prompt", "ticker_prompt", DataKey.STRING);
		// Column "url" reads source field "ticker_uri". The id key reads "ticker_id_uri", a
		// different field.
		URI				= new BasicDataKey(4, "url", "ticker_uri", DataKey.URI);
		// Both flags use type 0x3, like visible in the bootstrap feeds.
		IS_LIVE			= new BasicDataKey(5, "isLive", "ticker_is_live", DataKey.BOOLEAN);
		IS_BREAKING		= new BasicDataKey(6, "isBreaking", "ticker_is_breaking", DataKey.BOOLEAN);
		
		/**
		 * Define the column set...
		 */
		
		COLUMNS = new BasicDataKeySet(
				ID_URI,
				HEADLINE,
				PROMPT,
				URI,
				IS_LIVE,
				IS_BREAKING
			);
		
	}
	
}
