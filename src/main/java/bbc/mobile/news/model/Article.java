package bbc.mobile.news.model;

import android.content.Context;

import bbc.glue.data.DataMap;
import bbc.glue.data.DataTable;
import bbc.glue.struct.AtomArticleFields;
import bbc.glue.utils.BBCLog;
import bbc.glue.utils.DateUtils;
import bbc.mobile.news.helper.LinkGenerator;

import java.io.Serializable;
import java.net.URL;
import java.util.Calendar;

/**
 * An Article object is the basic representation of a Feed story.
 *  
 */
public class Article implements Serializable {

	/**
	 * Changing this value makes previously serialized articles unreadable.
	 */
	private static final long serialVersionUID = 4160009599339701214L;

	private static final String TAG = "Article";

	private String mId;
	private String mTitle;
	private String mSummary;
	private String mContent;
	private String mContentHtml = null;
	private String mVideoUrl = null;
	private String mLink;
	private String mOriginalCategory;
	private Category mCategory;
	private Calendar mUpdated;
    private String mThumbnail;

	/**
	 * Constructor
	 */
	public Article()
	{
	}

	/**
	 * Constructor that accepts a DataMap object as parameter
	 * @param data the DataMap object
	 */
	public Article(DataMap data)
	{
		// This constructor reads no category, so getCategoryName() returns null until
		// setCategory() is called.
		mId = data.getAsString(AtomArticleFields.ID_URI);
		mTitle = data.getAsString(AtomArticleFields.TITLE);
		mSummary = data.getAsString(AtomArticleFields.SUMMARY);
		mContent = data.getAsString(AtomArticleFields.CONTENT);
		mUpdated = data.getAsCalendar(AtomArticleFields.UPDATED);
		mLink = data.getAsString(AtomArticleFields.LINK_URI);
        // This must run after mId is assigned, because setThumbnail() rewrites the link using the
        // encoded id.
        setThumbnail(data.getAsString(AtomArticleFields.THUMBNAIL_URI));
	}

	/**
	 * Constructor that accepts a DataTable object and the row number to be used
	 * 
	 * @param data the DataTable object
	 * @param index the DataTable row number 
	 */
	public Article(DataTable data, int index)
	{
		mId = data.getAsString(index, AtomArticleFields.ID_URI);
		mTitle = data.getAsString(index, AtomArticleFields.TITLE);
		mSummary = data.getAsString(index, AtomArticleFields.SUMMARY);
		setContent(data.getAsString(index, AtomArticleFields.CONTENT));
		mUpdated = data.getAsCalendar(index, AtomArticleFields.UPDATED);
		mLink = data.getAsString(index, AtomArticleFields.LINK_URI);
		mOriginalCategory = data.getAsString(index, AtomArticleFields.CATEGORY);
        // This stays after the mId assignment for the same reason as in the DataMap constructor.
        setThumbnail(data.getAsString(index, AtomArticleFields.THUMBNAIL_URI));
	}

	/**
	 * Returns null when the string is null or the URL constructor throws; the error is only
	 * logged.
	 */
	private URL getAsUrl(String feedurl)
	{
		URL temp = null;
		
		if (feedurl != null)
		{
			try
			{
				temp = new URL (feedurl);
			}
			catch (Exception e)
			{
				BBCLog.e(TAG, "Exception Caught: " + e.getMessage());
			}
		}

		return temp;
	}
	
	private void setContent(String content)
	{
		mContent = content;
	}

	@Override
	protected void finalize() throws Throwable {
		
		super.finalize();
		
	}

	/**
	 * get the article's Category object
	 * @return the category object the member belongs to
	 */
	public Category getCategory() {
		return mCategory;
	}

	/**
	 * Returns the name of the Category object the article belongs to
	 * @return the article's category name as String
	 */
	public String getCategoryName() {
		
		// An assigned Category takes precedence over the raw category string read from the feed.
		if (mCategory != null)
		{
			return mCategory.getName();
		}
		else
		{
			return mOriginalCategory;
		}
	}

	/**
	 * Returns the article's content
	 * @return the article's content
	 */
	public String getContent() {
		return mContent;
	}

	/**
	 * Gets the article's content as a HTML formatted string, built once and then reused
	 * @param context
	 * @return the HTML content
	 */
	public String getContentHTML(Context context) {

		// The HTML is built once, on the first call. Later changes to title, summary or link are
		// not reflected, and later context arguments are ignored.
		if (mContentHtml == null)
		{
			// The cached HTML is not transient, so it is serialized along with the article.
			mContentHtml = LinkGenerator.populateArticleTemplate(context, this);
		}
		
		return mContentHtml;
	}

	public String getDate(Context context, boolean isOverview)
	{
		return DateUtils.getHumanReadableUpdatedTime(context, mUpdated, isOverview);
	}
	
	/**
	 * Gets the article's Calendar update/published instance object
	 * @return
	 */
	public Calendar getDate() {
		return mUpdated;
	}

	public String getId() {
		return mId;
	}

	/**
	 * Returns the article's link
	 * @return the article's href
	 */
	public String getLink() {
		return mLink;
	}

	/**
	 * Returns a URL object representing the article's link
	 * @return URL object
	 */
	public URL getLinkAsUrl()
	{
		return getAsUrl(mLink);
	}

	/**
	 * Gets the original category name of the article, as read from the feed data
	 * @return the category name as String.
	 */
	public String getOriginalCategoryName()
	{
		return mOriginalCategory;
	}

	/**
	 * Returns the article's content summary, which might not be the the same as the article's main content
	 * @return the article's content summary
	 */
	public String getSummary() {
		return mSummary;
	}
    /**
     * Returns the article's thumbnail as a URI
     * @return the article's thumbnail.
     */
    public String getThumbnail() {
        return mThumbnail;
    }
    
    /**
     * Returns the article's thumbnail as a URL
     * @return the article's thumbnail.
     */
    public URL getThumbnailAsUrl() {
        return getAsUrl(mThumbnail);
    }
	
	/**
	 * Returns the article's title
	 * @return the article's title
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * Returns the article's Calendar update/published instance object
	 * @return
	 */
	public Calendar getUpdated() {
		return mUpdated;
	}
	
	/**
	 * Returns the URL location of the embedded video - should only be used if hasVideo() returns true
	 * @return VideoUrl - the URL string to the video location
	 */
	public String getVideoUrl()
	{
		return mVideoUrl;
	}
	
	
	/**
	 * Determines whether the article has an embedded video associated 
	 * @return Boolean - true if the article has a video associated, false otherwise
	 */
	public boolean hasVideo()
	{
		if (mVideoUrl != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Saves the article object's Category object
	 * @param category the category object the article belongs to
	 */
	public void setCategory(Category category) {
		mCategory = category;
	}

	public void setId(String id) {
		mId = id;
	}

	/**
	 * Saves the article object's link
	 * @param link the article's href
	 */
	public void setLink(String link) {
		mLink = link;
	}				

	/**
	 * Saves the article object's content summary
	 * @param summary the article's content summary
	 */
	public void setSummary(String summary) {
		mSummary = summary;
	}

    /**
     * Sets the article's thumbnail link, fixed up against the article's encoded id.
     *
     * @param thumbnail the thumbnail link
     */
    public void setThumbnail(String thumbnail) {
        // The link is fixed against the id current at this call. A later setId() does not rewrite
        // the stored thumbnail.
        mThumbnail = LinkGenerator.fixContentImageLinks(thumbnail, LinkGenerator.urlEncode(mId));
    }	
	
	/**
	 * Saves the article object's title
	 * @param title the article's title
	 */
	public void setTitle(String title) {
		mTitle = title;
	}

}
