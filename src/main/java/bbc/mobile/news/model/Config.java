/*
 * Holds application configuration: link and contact strings, ticker and audio/video URIs, ad and
 * polling numbers, and the list of Feed entries. Feeds enter through addFeed. getCategorys turns
 * the visible ones into new Category objects, and toPersonalisationDataTable writes each feed's id
 * and visibility into a table row. Lookups by id or title scan the list in order and return the
 * first match.
 */
package bbc.mobile.news.model;

import bbc.glue.data.DataTable;
import bbc.glue.data.impl.StringDataMap;
import bbc.glue.data.impl.StringDataTable;
import bbc.mobile.news.struct.BootstrapFields;
import bbc.mobile.news.struct.BootstrapPersoFeedFields;
import bbc.mobile.news.webclient.impl.ArticleAttributeTransformer;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;

public class Config implements Serializable {

	private static final long serialVersionUID = 5831551924315004122L;

	private int adExposure;
	
	private URI mAvCarouselUrl;
	
	private URI mAvDialogUrl;
	
	private String mConditionsUrl;
	
	private String mCopyright;
	
	private String mFaqUrl;
	
	private String mFeedbackEmail;
	
	private String mFeedbackUrl;
	
	private ArrayList<Feed> mFeeds = new ArrayList<Feed>();
	
	private String mLiveFeedTemplateUrl;
	
	private String mName;
	
	private String mPrivacyUrl;
	
	private Calendar mPublishedDate;
	
	private int tickerPollingRate;
	
	private URI mTickerUrl;
	
	private String mUgcEmail;
	
	private String mUgcImagesEmail;
	
	private String mUgcSmsNumber;
	
	private String mVersion;
	
	public void addFeed(Feed feed)
	{
		// Feed does not override equals, so contains finds only the same instance. A feed made by
		// the title/URI constructor keeps mId at 0 and is never added here.
		if (mFeeds != null && !mFeeds.contains(feed) && feed.getId() != 0)
		{
			mFeeds.add(feed);
		}
	}
	
	
	@Override
	protected void finalize() throws Throwable {
		
		super.finalize();
		
	}


	public int getAdExposure() {
		return adExposure;
	}
	
	public ArrayList<Category> getCategorys()
	{
		ArrayList<Category> temp = new ArrayList<Category>();
		
		for (Feed feed : mFeeds) 
		{
			// A feed's own visibility wins when set; otherwise only default feeds are shown. E.g.
			// unset and default true is shown, while false and default true is hidden.
			boolean visible = feed.isVisibilitySet() ? feed.isVisible() : feed.isDefault();		
			
			if (visible)
			{
				// Each call builds fresh Category objects holding only name and id, so each starts
				// with no articles and the FETCHING flag.
				Category tempCategory = new Category();
				
				tempCategory.setName(feed.getTitle());
				tempCategory.setId(feed.getId());
				
				temp.add(tempCategory);
			}
		}
		
		return temp;
	}


	public String getConditionsUrl() {
		return mConditionsUrl;
	}


	public String getCopyright() {
		return mCopyright;
	}


	public String getFaqUrl() {
		return mFaqUrl;
	}
	
	/**
	 * Returns the first feed with this id, or null when none matches.
	 */
	public Feed getFeedFromID(int id)
	{
		Feed temp = null;
		
		for (int i = 0; i < mFeeds.size(); i++)
		{
			temp = mFeeds.get(i);

			if (temp.getId() == id)
			{
				return temp;
			}
		}
		
		return null;
	}
	
	public Feed getFeedFromName(String title)
	{
		Feed temp = null;
		
		for (int i = 0; i < mFeeds.size(); i++)
		{
			temp = mFeeds.get(i);

			// Matching is exact and case-sensitive, and row-built feeds store upper-cased titles,
			// so "news" will not find a feed read as "News".
			if (temp.getTitle().equals(title))
			{
				return temp;
			}
		}
		
		return null;
	}


	public String getFeedbackEmail() {
		return mFeedbackEmail;
	}
	
	
	public String getFeedbackUrl() {
		return mFeedbackUrl;
	}	
	
	
	/**
	 * Returns the live list; callers adding to it bypass the checks in addFeed.
	 */
	public ArrayList<Feed> getFeeds() {
		return mFeeds;
	}		

	public String getLiveFeedTemplateUrl() {
		return mLiveFeedTemplateUrl;
	}	


	public String getName() {
		return mName;
	}


	public String getPrivacyUrl() {
		return mPrivacyUrl;
	}


	public Calendar getPublishedDate() {
		return mPublishedDate;
	}


	public int getTickerPollingRate() {
		return tickerPollingRate;
	}


	public URI getTickerUrl() {
		return mTickerUrl;
	}

	public String getUgcEmail()
	{
		return mUgcEmail;
	}
	
	public String getUgcImagesEmail() {
		return mUgcImagesEmail;
	}
	
	
	public String getUgcSmsNumber() {
		return mUgcSmsNumber;
	}
	
	
	public String getVersion() {
		return mVersion;
	}
	
	
	public URI getmAvCarouselUrl() {
		return mAvCarouselUrl;
	}
	
	public URI getmAvDialogUrl() {
		return mAvDialogUrl;
	}
	
	public String getmAvDialogUrlAsString() {
		return mAvDialogUrl.toString();
	}
	
	/**
	 * Removes by position, shifting later feeds down; an index out of range throws
	 * IndexOutOfBoundsException.
	 */
	public void removeFeed(int index)
	{
		mFeeds.remove(index);
	}
	
	public void setAdExposure(int adExposure) {
		this.adExposure = adExposure;
	}
	
	public void setConditionsUrl(String conditionsUrl) {
		this.mConditionsUrl = conditionsUrl;
	}


	public void setCopyright(String copyright) {
		this.mCopyright = copyright;
	}


	public void setFaqUrl(String faqUrl) {
		this.mFaqUrl = faqUrl;
	}


	public void setFeedbackEmail(String feedbackEmail) {
		this.mFeedbackEmail = feedbackEmail;
	}

	public void setFeedbackUrl(String feedbackUrl) {
		this.mFeedbackUrl = feedbackUrl;
	}

	public void setLiveFeedTemplateUrl(String liveFeedTemplateUrl) {
		this.mLiveFeedTemplateUrl = liveFeedTemplateUrl;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setPrivacyUrl(String privacyUrl) {
		this.mPrivacyUrl = privacyUrl;
	}

	public void setPublishedDate(Calendar publishedDate) {
		this.mPublishedDate = publishedDate;
	}

	public void setTickerPollingRate(int tickerPollingRate) {
		this.tickerPollingRate = tickerPollingRate;
	}

	public void setTickerUrl(URI tickerUrl) {
		this.mTickerUrl = tickerUrl;
	}

	public void setUgcEmail(String ugcEmail) {
		this.mUgcEmail = ugcEmail;
	}

	public void setUgcImagesEmail(String ugcImagesEmail) {
		this.mUgcImagesEmail = ugcImagesEmail;
	}

	public void setUgcSmsNumber(String ugcSmsNumber) {
		this.mUgcSmsNumber = ugcSmsNumber;
	}

	public void setVersion(String version) {
		this.mVersion = version;
	}

	public void setmAvCarouselUrl(URI mAvCarouselUrl) {
		this.mAvCarouselUrl = mAvCarouselUrl;
	}

	public void setmAvDialogUrl(String mAvDialogUrl) {
		// The raw value goes through transform_device first, and only the result is parsed as a
		// URI.
		String tempUrl = ArticleAttributeTransformer.transform_device(mAvDialogUrl);

		// on a malformed URI the previous value is kept
		try {
			this.mAvDialogUrl = new URI(tempUrl);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	public DataTable toPersonalisationDataTable()
	{
		StringDataTable temp = new StringDataTable(BootstrapPersoFeedFields.COLUMNS, BootstrapFields.COLUMNS);
		
		temp.setDataMap(new StringDataMap(BootstrapFields.COLUMNS));		
		
		for (Feed feed : mFeeds) 
		{
			// One row per feed in list order, each holding only the feed id and visibility.
			temp.addRow(feed.toPersoDataMap());			
		}
		
		return temp;
	}
}
