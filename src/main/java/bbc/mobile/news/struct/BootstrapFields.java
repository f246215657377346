package bbc.mobile.news.struct;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.impl.BasicDataKey;
import bbc.glue.data.impl.BasicDataKeySet;

/**
 * The Bootstrap header fields class.
 */
public class BootstrapFields {
	
	/**
	 * Column definition
	 */
	
	public static final DataKeySet COLUMNS;
	
	/**
	 * Declaration order, index order and COLUMNS order all differ here. The index lives in each
	 * key, not in its position in any list.
	 */
	public static final DataKey PUBLISHED;		
	public static final DataKey TICKER_URI;
	public static final DataKey LIVE_FEED_TEMPLATE_URI;
	public static final DataKey FAQ_URI;
	public static final DataKey FEEDBACK_URI;
	public static final DataKey CONDITIONS_URI;
	public static final DataKey PRIVACY_URI;
	public static final DataKey AV_DIALOG_URI;
	public static final DataKey TICKER_POLLING_RATE;
	public static final DataKey COPYRIGHT;
	public static final DataKey AV_CAROUSEL_URI;
	public static final DataKey AD_EXPOSURE;
	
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
		
		PUBLISHED 	    	 	= new BasicDataKey(1, "published", null, DataKey.STRING);
		// Ticker and FAQ links use type CALENDAR, unlike the other links at URI.
		TICKER_URI 	    		= new BasicDataKey(2, "ticker_url", "ticker_uri", DataKey.CALENDAR);
		// Polling rate and comexpo share type INTEGER with no other key here.
		TICKER_POLLING_RATE 	= new BasicDataKey(3, "ticker_polling_rate", "ticker_polling_rate", DataKey.INTEGER);
		AV_DIALOG_URI 	    	= new BasicDataKey(4, "avod_dialog_url", "avod_dialog_uri", DataKey.URI);
		// Column "live_feed_uri_template" reads the source field "live_feed_template_uri"; the
		// word order differs.
		LIVE_FEED_TEMPLATE_URI  = new BasicDataKey(5, "live_feed_uri_template", "live_feed_template_uri", DataKey.URI);
		FAQ_URI    		 	    = new BasicDataKey(6, "faq_url", "faq_uri", DataKey.CALENDAR);
		FEEDBACK_URI    	    = new BasicDataKey(7, "feedback_url", "feedback_uri", DataKey.URI);
		CONDITIONS_URI    	    = new BasicDataKey(8, "conditions_url", "conditions_uri", DataKey.URI);
		PRIVACY_URI    	    	= new BasicDataKey(9, "privacy_url", "privacy_uri", DataKey.URI);
		COPYRIGHT    	    	= new BasicDataKey(10, "copyright", "copyright", DataKey.STRING);
		AV_CAROUSEL_URI    	    = new BasicDataKey(11, "av_carousel_url", "av_carousel_uri", DataKey.URI);
		// Cursors see this column as "comexpo", not under the constant's name.
		AD_EXPOSURE    	    	= new BasicDataKey(12, "comexpo", "comexpo", DataKey.INTEGER);
		
		/**
		 * Define the column set...
		 */
		
		COLUMNS = new BasicDataKeySet(
				PUBLISHED,
				TICKER_URI,
				LIVE_FEED_TEMPLATE_URI,
				FAQ_URI,
				FEEDBACK_URI,
				CONDITIONS_URI,
				PRIVACY_URI,
				AV_DIALOG_URI,
				TICKER_POLLING_RATE,
				AV_CAROUSEL_URI,
				COPYRIGHT,
				AD_EXPOSURE
			);
		
	}
	

}
