package bbc.mobile.news.stats;

/**
 * The Stats Provider Interface.
 */
public interface StatsProvider {
	
	/**
	 * The interface to be used by all derived StatsProviders.
	 * @param page The name of the page to be tracked.
	 * @param event The event to be tracked.
	 */
	
	public void pageView(String page, int event);
	
}
