/*
 * Describes one configured feed, read from a row of bootstrap data or built from a title and URI.
 * Config uses the default and visibility flags to decide which feeds become categories, and
 * toPersoDataMap writes back only the id and visibility.
 */
package bbc.mobile.news.model;

import bbc.glue.data.DataMap;
import bbc.glue.data.DataTable;
import bbc.glue.data.impl.StringDataMap;
import bbc.mobile.news.struct.BootstrapFeedFields;
import bbc.mobile.news.struct.BootstrapPersoFeedFields;

import java.io.Serializable;
import java.net.URI;

public class Feed implements Serializable {

	private static final long serialVersionUID = 7004287285096845491L;
	
	private boolean mDefault;
	private URI mFeedUrl;
	private int mId;
	private URI mLogoUrl;
	private int mMoveable;
	private String mTitle;
	/**
	 * A Boolean rather than boolean, so null can stand for "not set"; isVisibilitySet tests for
	 * it.
	 */
	private Boolean mVisible;
	
	
	public Feed(DataTable data, int row)
	{
		mId = data.getAsInteger(row, BootstrapFeedFields.FEED_ID, -1);
		// Titles are stored upper-cased, including the fallback, which becomes "INVALID ENTRY".
		mTitle = data.getAsString(row, BootstrapFeedFields.TITLE, "invalid entry").toUpperCase();
		mFeedUrl = data.getAsURI(row, BootstrapFeedFields.FEED_URI);
		mLogoUrl = data.getAsURI(row, BootstrapFeedFields.LOGO_URI);
		mDefault = data.getAsBoolean(row, BootstrapFeedFields.DEFAULT, false);
		mMoveable =  data.getAsInteger(row, BootstrapFeedFields.MOVABLE);
		mVisible = data.getAsBoolean(row,  BootstrapFeedFields.VISIBLE);
	}

	public Feed(String title, URI feed)
	{
		mTitle = title;
		mFeedUrl = feed;
		mDefault = true;
		mMoveable = 0;
		// Setting visibility here makes isVisibilitySet true, so Config uses this value rather
		// than the default flag.
		mVisible = true;
	}	
	
	@Override
	protected void finalize() throws Throwable {
		
		super.finalize();
		
	}	
	
	public URI getFeedUrl() {
		return mFeedUrl;
	}
	

	
	public int getId() {
		return mId;
	}	
	
	public URI getLogoUrl() {
		return mLogoUrl;
	}
	
	public String getTitle() {
		return mTitle;
	}		
	
	public boolean isDefault() {
		return mDefault;
	}

	public boolean isMovable()
	{
		// Only the value 1 counts as movable; any other number, including the 0 set by the title
		// constructor, does not.
		return (mMoveable == 1);
	}
	
	public boolean isVisibilitySet()
	{
		return (mVisible != null);
	}
	
	public boolean isVisible()
	{
		// Unboxes mVisible, so when it may be unset call isVisibilitySet first.
		return mVisible;
	}
	
	public void setVisible(boolean visible)
	{
		mVisible = Boolean.valueOf(visible);
	}
	
	public DataMap toPersoDataMap() {
		
		StringDataMap temp = new StringDataMap(BootstrapPersoFeedFields.COLUMNS);
		
		temp.setAsString(BootstrapPersoFeedFields.FEED_ID, String.valueOf(mId));
		temp.setAsBoolean(BootstrapPersoFeedFields.VISIBLE, mVisible);
		
		return temp;
	}
	
}
