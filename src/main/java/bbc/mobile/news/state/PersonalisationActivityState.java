/*
 * Holds a category list and a Config as a Serializable object, with a fixed key string and
 * serialVersionUID. Each field is set and read on its own, and the matching has method reports
 * whether it is non-null.
 */
package bbc.mobile.news.state;

import bbc.mobile.news.model.Category;
import bbc.mobile.news.model.Config;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalisationActivityState implements Serializable {
	
	/**
	 * Constants
	 */
	
	public static final String STATE_KEY = "Personalisation";
	
	/**
	 * Serialization Version
	 */
	
	private static final long serialVersionUID = 6424647959681583261L;
	
	/**
	 * State
	 */
	
	private ArrayList<Category> mCategorys;
	private Config mConfig;
	
	/**
	 * Getters
	 */
	
	public ArrayList<Category> getCategorys() {
	    return mCategorys;
	}    
	
	public Config getConfig() {
	    return mConfig;
	}    
	
	public boolean hasCategorys() {
		return(mCategorys != null);
	}
	
	public boolean hasConfig() {
		return (mConfig != null);
	}

	/**
	 * Setters
	 */
	
	public void setCategorys(ArrayList<Category> categorys) {
	    // Stores the list reference as given, so an empty list still makes hasCategorys return
	    // true.
	    mCategorys = categorys;
        }
	
	public void setConfig(Config config) {
	    mConfig = config;
	}

}
