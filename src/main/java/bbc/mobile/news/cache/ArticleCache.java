/*
 * Keeps articles in one process-wide map keyed by each article's getId() value, so they can be
 * looked up by id later. Every method locks on the single instance, so reads and writes from
 * different threads do not interleave. A second put with the same id replaces the earlier article.
 */
package bbc.mobile.news.cache;

import android.content.Context;

import bbc.mobile.news.model.Article;

import java.util.HashMap;

public class ArticleCache {
	private static final String TAG = "ArticleCache";
	private HashMap<String, Article> mHashMap = new HashMap<String, Article>();
	
	// Singleton Pattern to keep static reference
	private static ArticleCache mInstance = new ArticleCache();
	
	public static final ArticleCache getInstance(Context context) {
		synchronized (ArticleCache.class) {
			return mInstance;
		}
	}
	
	public void clear() {
		synchronized (this) {
			mHashMap.clear();
		}
	}
	
	public Article get(String articleId) {
		synchronized (this) {
			return mHashMap.get(articleId);
		}
	}
	
	public boolean hasArticle(String articleId) {
		synchronized (this) {
			return mHashMap.containsKey(articleId);
		}
	}
	
	public void put(Article article) {
		synchronized (this) {
			mHashMap.put(article.getId(), article);
		}
	}
	
}
