package bbc.mobile.news.state;

import bbc.mobile.news.model.Category;
import bbc.mobile.news.model.Config;
import bbc.mobile.news.model.Ticker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * State Class for the Home Screen.
 */
public class HomeScreenState implements Serializable {
	
	/**
	 * The time limit for the state, 5 minutes (in milliseconds).
	 */
	
	private static final long MAX_STATE_LIFETIME = 1000 * 60 * 5;
	
	/**
	 * Constants
	 */
	
	public static final String STATE_KEY = "HomeScreenState";
	
	/**
	 * Serialization Version
	 */
	
	private static final long serialVersionUID = -4353488287835387062L;
	
	/**
	 * State
	 */
	
	private ArrayList<Category> mCategorys;
	private Config mConfig;
	/**
	 * Set once in the constructor and serialized with the state, so a restored state keeps its
	 * original age. The setters never refresh it.
	 */
	private long mStateTime;
	private Ticker mTicker;
	
	/**
	 * Constructor
	 */
	
	public HomeScreenState() {
		super();
		mStateTime = System.currentTimeMillis();
	}
	
	/**
	 * Getters
	 */
	
	public ArrayList<Category> getCategorys() {
		return mCategorys;
	}    
	
	public Config getConfig() {
	    return mConfig;
	}    
	
	public Ticker getTicker() {
	    return mTicker;
	}    
	
	public boolean hasCategorys() {
		return(mCategorys != null);
	}
	
	public boolean hasConfig() {
		return (mConfig != null);
	}
	
	public boolean hasTicker() {
		return(mTicker != null);
	}
	
	/**
	 * Returns true if the state is old, based on MAX_STATE_LIFETIME.
	 * @return	true if this HomeScreenState is too old, else false. 
	 */
	
	public boolean isOld() {
		long diff = System.currentTimeMillis() - mStateTime;
		// Fresh only strictly inside 0 to 300000 ms. Checked 299999 ms after creation it gives
		// false; at 300000 it gives true. A clock set back (diff <= 0) also counts as old.
		if(diff > 0 && diff < MAX_STATE_LIFETIME) {
			return false;
		}
		return true;
	}

	/**
	 * Setters
	 */
	
	public void setCategorys(ArrayList<Category> categorys) {
	    mCategorys = categorys;
	}
	
	public void setConfig(Config config) {
	    mConfig = config;
	}
	
	public void setTicker(Ticker ticker) {
	    mTicker = ticker;
	}
}
