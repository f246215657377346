package bbc.mobile.news.stats;

import bbc.glue.ioc.DI;
import bbc.mobile.news.util.GlobalSettings;

/**
 * This is the centralised providers for stats.
 * Use this class to reference the various stats providers.
 */
public class Stats {
	 
	/**
	 * constants for event types
	 */
	
	public static final int EVENT_NULL = -1;
	/**
	 * EVENT_NULL (-1) means no event. The other codes are the ones Omniture maps to its own event
	 * names.
	 */
	public static final int EVENT_HOMESCREEN_VIEW = 0;
	public static final int EVENT_AV_VIEW = 1;
	public static final int EVENT_ARTICLE_VIEW = 2;
	public static final int EVENT_EDIT_OPEN = 3;
	
	/**
	 * DataMembers
	 */
	
	StatsProvider beacon = null;
	/**
	 * Both providers start null and pageView skips them until they are set.
	 */
	StatsProvider omniture = null;
	
	/**
	 * Convenience Pageview interface
	 * @param pagename	The name of the page to be tracked
	 */
	
	public void pageView(String pagename) {
		// Passes EVENT_NULL so providers get the page with no event. The opt-out setting is read
		// on every call, so a change applies from the next page view.
		pageView(pagename, EVENT_NULL);
	}
	
	/**
	 * Convenience Pageview interface
	 * @param pagename	The name of the page to be tracked
	 * @param evnt		The event to be tracked
	 */
	
	public void pageView(String pagename, int evnt) {
		
		// Check the opt out setting before tracking...
		if(GlobalSettings.areStatsEnabled(DI.getAsApplicationContext())) {
			
			// Do the beacon...
			if(beacon != null)
				beacon.pageView(pagename, evnt);
			
			// Do the omniture...
			if(omniture != null)
				omniture.pageView(pagename, evnt);
			
		}
	}
	
	/**
	 * Convenience Pageview interface
	 * @param pagename	The name of the page to be tracked for beacon
	 * @param bbcPageName	The name of the page to be tracked for omniture
	 * @param evnt		The event to be tracked
	 */
	
	public void pageView(String pagename, String bbcPageName, int evnt) {
		
		// Check the opt out setting before tracking...
		if(GlobalSettings.areStatsEnabled(DI.getAsApplicationContext())) {
			
			// Do the beacon...
			if(beacon != null)
				beacon.pageView(pagename, evnt);
			
			// Do the omniture...
			if(omniture != null)
				omniture.pageView(bbcPageName, evnt);
			
		}

	}
	
	/**
	 * Sets the beacon
	 * @param bcn the newly instatiated beacon
	 */
	
	public void setBeacon(StatsProvider bcn) {
		// Replaces any earlier provider; null stops beacon tracking.
		beacon = bcn;
	}
	
	/**
	 * Sets the omniture
	 * @param om the newly instatiated omniture
	 */
	
	public void setOmniture(StatsProvider om) {
		// The three-argument pageView sends its second name only to this provider.
		omniture = om;
	}
	
}
