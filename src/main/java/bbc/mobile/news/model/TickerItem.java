/*
 * Builds one ticker entry from a single row of a DataTable, copying the id, headline, prompt and
 * URL strings and turning the breaking flag from text into a boolean. isLive asks the article
 * cache, by the item's id, each time it is called.
 */
package bbc.mobile.news.model;

import android.content.Context;

import bbc.glue.data.DataTable;
import bbc.mobile.news.cache.ArticleCache;
import bbc.mobile.news.struct.TickerFeedFields;

import java.io.Serializable;

public class TickerItem implements Serializable {

	public final static String TAG = "TickerItem";

	private static final long serialVersionUID = 7456122229119985896L;
	
	private String mId;
	private String mHeadline;
	private String mUrl;
	private String mPrompt;
	
	private boolean mIsLive;
	private boolean mIsBreaking;
	
	public TickerItem(DataTable dataTable, int row) {
		mId = dataTable.getAsString(row, TickerFeedFields.ID_URI);
		mHeadline = dataTable.getAsString(row, TickerFeedFields.HEADLINE);
		mPrompt = dataTable.getAsString(row, TickerFeedFields.PROMPT);
		mUrl = dataTable.getAsString(row, TickerFeedFields.URI);
		
		String isLiveStr = dataTable.getAsString(row, TickerFeedFields.IS_LIVE);
		// Only the exact, case-sensitive text "true" sets the flag; "True" or "1" give false.
		mIsLive = (isLiveStr.compareTo("true") == 0);
		
		String isBreakingStr = dataTable.getAsString(row, TickerFeedFields.IS_BREAKING);
		mIsBreaking = (isBreakingStr.compareTo("true") == 0);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	public String getHeadline() {
		return mHeadline;
	}

	public String getId() {
		return mId;
	}

	public String getPrompt() {
		return mPrompt;
	}

	public String getUrl() {
		return mUrl;
	}
	
	public boolean isBreaking() {
		return mIsBreaking;
	}

	/**
	 * Needs a Context to reach the ArticleCache instance; the answer can change between calls as
	 * the cache changes.
	 */
	public boolean isLive(Context context) {
		return ArticleCache.getInstance(context).hasArticle(mId);
	}

}
