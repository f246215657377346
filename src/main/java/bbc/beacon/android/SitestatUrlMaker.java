/*
 * Builds tracking GET URLs. A query string carries the sanitized page name, the library and
 * application fields, optional sections and the visitor id. makeFullEncodedUrl joins it with the
 * fixed host and the current path. The path starts as ISTATS_PATH, and setIStatsSite can change it
 * between calls. Action URLs add a hidden-type marker and action fields to the page-view query.
 */
package bbc.beacon.android;

import java.net.URI;
import java.net.URISyntaxException;

public class SitestatUrlMaker {
	
	private static final String ISTATS_HOST = "stats.example";
	private static final String ISTATS_PATH = "/bbc/bbc/s";
	
	private String iStatsPath;
	
	private String applicationName;
	private String applicationVersion;
	private String libraryName;
	private String libraryVersion;
	private String visitorId;
	
	public SitestatUrlMaker(String applicationName, 
			String applicationVersion, 
			String libraryName, 
			String libraryVersion,
			String visitorId){
		
		this.applicationName = applicationName;
		this.applicationVersion = applicationVersion;
		
		this.libraryName = libraryName;
		this.libraryVersion = libraryVersion;
		
		this.visitorId = visitorId;
		
		this.iStatsPath = ISTATS_PATH;
				
	}
	
	private String makeFullEncodedUrl( String query ) throws URISyntaxException {
		// The multi-argument URI constructor quotes characters that are illegal in a query, but it
		// leaves '&' and '=' alone, so the field separators survive. The null fragment is left
		// out.
		return new URI("http", ISTATS_HOST, iStatsPath, query, null).toString();
	}
	
	private String makeQueryString( String pageName, String section1, String section2, String section3 ){
		// A null pageName throws a NullPointerException in sanitizeString.
		String query = 
        		"name="+sanitizeString(pageName)+
        		
        		// Library information
        		"&ml_name="+libraryName+
        		"&ml_version="+libraryVersion+
        		
        		// Application information
        		"&app_type=mobile-app"+
        		
        		"&prod_name="+applicationName+
        		"&app_name="+applicationName+
        		"&app_version="+applicationVersion+
        		
        		makeSectionsQueryStringFragment(section1, section2, section3)+
        		
        		// Installation ID
        		"&istats_visitor_id="+visitorId;
		
		return query;
	}

	private String makeSectionsQueryStringFragment(
							String section1, String section2, String section3) {
		String fragment = "";
		
        // Null or empty sections are skipped. For ("news", null, ""), the result is
        // "&section1=news".
        if( section1 != null && section1.length() > 0 ){
        	fragment += "&section1="+section1;	
        }
        if( section2 != null && section2.length() > 0 ){
        	fragment += "&section2="+section2;
        }
        if( section3 != null && section3.length() > 0 ){
        	fragment += "&section3="+section3;
        }
        
		return fragment;
	}
	
	/**
	 * The order of steps matters: spaces become underscores before other characters are stripped,
	 * and underscore runs are collapsed last. For example, "My Page!  Two" becomes
	 * "My_Page!__Two", then "My_Page__Two", then "My_Page_Two", then "my_page_two".
	 */
	private String sanitizeString(String str){
		return str
		.replaceAll(" ", "_")
		.replaceAll("[^0-9a-zA-Z-._]", "")
		.replaceAll("_+", "_")
		.toLowerCase();
	}
	
	public String makeActionUrl(
			String pageName, String actionType, String actionName) throws URISyntaxException{
		
        String query =
        		makeQueryString( pageName, null, null, null )+
        		
        		"&ns_type=hidden"+
        		
        		"&action_type="+sanitizeString(actionType)+
        		"&action_name="+actionName;
        
        return makeFullEncodedUrl(query);
	}
	
	public String makePageViewUrl(String pageName) throws URISyntaxException{
		return makePageViewUrl(pageName, null, null, null);
	}
	
	public String makePageViewUrl(String pageName, String section1, String section2, String section3) throws URISyntaxException{
		
        String query = makeQueryString(pageName, section1, section2, section3);
        
        return makeFullEncodedUrl(query);
	}

	public void setIStatsSite(String istatsSite) {
		// For example, "test" gives "/bbc/test/s". The new path is read at each later
		// makeFullEncodedUrl call.
		iStatsPath = "/bbc/"+istatsSite+"/s";
	}
}
