/*
 * Turns page-view and action events into tracking URLs with SitestatUrlMaker and passes each URL
 * to HttpRequestSender to fetch. A URISyntaxException is only printed, so that event is dropped
 * without notice.
 */
package bbc.beacon.android;

import java.net.URISyntaxException;

import org.apache.http.impl.client.DefaultHttpClient;

public class BBCBeacon {

	DefaultHttpClient httpClient;

	private SitestatUrlMaker maker;
	private HttpRequestSender sender;
	
	BBCBeacon(SitestatUrlMaker maker, HttpRequestSender sender){
		this.maker = maker;
		this.sender = sender;
	}
		
	/**
	 * This changes the path used by every later URL built by the shared maker.
	 */
	public void setNonLiveEnvironment(String site){
		maker.setIStatsSite(site);
	}
	
	public void trackAction(String pageName, String actionType, String actionName){
		String url = null;
		try {
			// A null actionType or pageName fails inside the maker with a NullPointerException,
			// which this catch does not handle.
			url = maker.makeActionUrl(pageName, actionType, actionName);
			sender.getUrl(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	
	public void trackPageView(String pageName){
		String url = null;
		try {
			url = maker.makePageViewUrl(pageName);			
			sender.getUrl(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
}
