/*
 * Caches feeds in one process-wide map keyed by feed title, so get and hasFeed take the title, not
 * an id. Each method locks on the singleton instance, and putting a feed whose title is already
 * present replaces the stored feed.
 */
package bbc.mobile.news.cache;

import android.content.Context;

import bbc.mobile.news.model.Feed;

import java.util.HashMap;

public class FeedCache {
	private static final String TAG = "ArticleCache";
	private HashMap<String, Feed> mHashMap = new HashMap<String, Feed>();

	// Singleton Pattern to keep static reference
	private static final FeedCache mInstance = new FeedCache();

	public static final FeedCache getInstance(Context context) {
		synchronized (FeedCache.class) {
			return mInstance;
		}
	}

	public void clear() {
		synchronized (this) {
			mHashMap.clear();
		}
	}

	public Feed get(String feedName) {
		synchronized (this) {
			return mHashMap.get(feedName);
		}
	}

	public boolean hasFeed(String feedName) {
		synchronized (this) {
			return mHashMap.containsKey(feedName);
		}
	}

	public void put(Feed feed) {
		synchronized (this) {
			mHashMap.put(feed.getTitle(), feed);
		}
	}
}
