package bbc.mobile.news.stats;

import android.app.Activity;

import com.omniture.android.AppMeasurement;

public class Omniture implements StatsProvider {
	
	/**
	 * DataMembers
	 */
	
	AppMeasurement appMeasurement;

	/**
	 * Constructor
	 */
	
	public Omniture(Activity ctx) {
		// Built on the application object rather than on the activity passed in.
		appMeasurement = new AppMeasurement(ctx.getApplication());
		
		appMeasurement.account = "bbcdroidphonenewsprod";
		appMeasurement.debugTracking = false;
		appMeasurement.trackingServer = "bbc.112.2o7.net";
		appMeasurement.pageURL = "";
	}
	
	/**
	 * Interface for Pageview tracking
	 */

	@Override
	public void pageView(String page, int event) {
		// Set the page
		appMeasurement.pageName = page;
		
		// Article and home screen views both send event2. Any other code, including EVENT_NULL,
		// sends no event.
		switch(event) {
			case Stats.EVENT_AV_VIEW:
				appMeasurement.events = "event3,event6";
				break;
			case Stats.EVENT_ARTICLE_VIEW:
				appMeasurement.events = "event2";
				break;
			case Stats.EVENT_EDIT_OPEN:
				appMeasurement.events = "event10";
				break;
			case Stats.EVENT_HOMESCREEN_VIEW:
				appMeasurement.events = "event2";
				break;
			default:
				appMeasurement.events = null;
		}
		
		// Track the page view
		appMeasurement.track();
		
	}
	
}
