/*
 * Holds a category and a selected article ID as a Serializable object, with a fixed key string and
 * serialVersionUID. The two setters fill the fields independently, and hasData reports whether
 * both have been set.
 */
package bbc.mobile.news.state;

import bbc.mobile.news.model.Category;

import java.io.Serializable;

public class ArticleActivityState implements Serializable {
	
	/**
	 * Constants
	 */
	
	public static final String BUNDLE_KEY = "ArticleActivityState";
	
	/**
	 * Serialization Version
	 */
	
	private static final long serialVersionUID = -210530847542130589L;
	
	/**
	 * State
	 */
	
	private Category mCategory;
	private String mSelectedArticleID;
	
	/**
	 * Getters
	 */
	
	public Category getCategory() {
	    return mCategory;
	}    
	
	public String getSelectedArticleID() {
	    return mSelectedArticleID;
	}
	
	/**
	 * Returns false when either field is still null, for example after only setCategory has been
	 * called.
	 */
	public boolean hasData() {
		return (
			mCategory != null &&
			mSelectedArticleID != null
		);
	}

	/**
	 * Setters
	 */
	
	public void setCategory(Category category) {
	    mCategory = category;
        }
	
	public void setSelectedArticleID(String selectedArticleID) {
	    mSelectedArticleID = selectedArticleID;
	}

}
