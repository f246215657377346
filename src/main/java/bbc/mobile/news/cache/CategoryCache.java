/*
 * Holds categories in one process-wide map keyed by category name, and logs each lookup,
 * membership test, insert and clear. All access locks on the singleton, and getAllCategorys hands
 * out a snapshot list rather than the live map view.
 */
package bbc.mobile.news.cache;

import android.content.Context;

import bbc.glue.utils.BBCLog;
import bbc.mobile.news.model.Category;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class CategoryCache {
	private static final String TAG = "CategoryCache";
	private HashMap<String, Category> mHashMap = new HashMap<String, Category>();
	
	// Singleton Pattern to keep static reference
	private static final CategoryCache mInstance = new CategoryCache();
	
	public static final CategoryCache getInstance(Context context) {
		synchronized (CategoryCache.class) {
			return mInstance;
		}
	}
	
	public void clear() {
		synchronized (this) {
			BBCLog.i(TAG,"clear()");
			mHashMap.clear();
		}
		
	}
	
	public Category get(String categoryName) {
		synchronized (this) {
			// Logs the name, or a marker when it is null, plus a marker when nothing is stored
			// under it; HashMap accepts a null key, so a null name finds nothing unless something
			// was stored under null.
			BBCLog.i(TAG,"get(): " + ((categoryName == null) ? " NULL ID!" : categoryName) + ((mHashMap.get(categoryName) == null) ? "  = = = > RETURNING NULL" : ""));
			return mHashMap.get(categoryName);
		}
	}
	
	/**
	 * Returns a copy taken under the lock, so later put and clear calls do not change it.
	 */
	public Collection<Category> getAllCategorys() {
		synchronized (this) {
			return new ArrayList<Category>(mHashMap.values());
		}
	}
	
	public boolean hasCategory(String categoryName) {
		synchronized (this) {
			BBCLog.i(TAG,"hasCategory(): " + ((categoryName == null) ? " NULL name!" : categoryName));
			return mHashMap.containsKey(categoryName);
		}
	}
	
	public void put(Category category) {
		synchronized (this) {
			BBCLog.i(TAG, "put(): " + ((category == null) ? " NULL category!" : category.getName()));
			// Keyed by getName(); a later category with the same name replaces the earlier one.
			mHashMap.put(category.getName(), category);
		}
	}
}
