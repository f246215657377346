/*
 * Keeps app-wide settings in two kinds of storage. The single instance returned by get() holds
 * runtime values in memory: ad state, the stats object and several URLs. Static methods read and
 * write user choices in the default SharedPreferences, and build live URLs from string resources.
 * isUk and isWorldWide read the region id from the DI object holder. getBootstrapUrl depends on
 * isUk, so the region must be registered before the UK URL can be chosen.
 */
package bbc.mobile.news.util;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;
import bbc.mobile.news.R;
import bbc.mobile.news.helper.LinkGenerator;
import bbc.mobile.news.stats.Stats;

/**
 * Holds (some) global settings.
 */
public class GlobalSettings {


	/**
	 * Created when the class loads. Values set on any other instance made with the public
	 * constructor are not seen through get().
	 */
	private static final GlobalSettings instance = new GlobalSettings();

	private boolean mAdsEnabled;

	public void setAdsEnabled(boolean adsEnabled) {
		this.mAdsEnabled = adsEnabled;
	}

	private int mAdExposure;

	public void setAdExposure(int exposure) {
		mAdExposure = exposure;
	}

	public int getAdExposure() {
		return mAdExposure;
	}

	public GlobalSettings() {
		mAdsEnabled = false;
		mAdExposure = 0;
	}

	public boolean areAdsEnabled() {
		return mAdsEnabled;
	}

	/* Stats settings */
	private boolean mStatsEnabled = true;

	public final static GlobalSettings get() {
		return instance;
	}

	private Stats stats;

	/**
	 * Returns the in-memory flag, which starts true and has no setter here. The static overload
	 * with a Context reads the stored preference instead, so the two can differ.
	 */
	public boolean areStatsEnabled() {
		return mStatsEnabled;		
	}

	private static int CACHED_APP_ENVIRONMENT = 0;

	private String mLivePlaylistUrl;

	/**
	 * Returns the App enviroment... determines whether the app runs of production, or other streams.
	 */
	public static final int getApplicationEnvironment(Context context) {
		// Returns PRODUCTION whatever the context; the argument is not read.
		return Environment.Application.PRODUCTION;
	}
	
	public static final int getFeedEnvironment(Context context) {
		return Environment.Feed.LIVE;
	}
	
	public static String getBootstrapUrl(Context context) {
		// An unset region, a worldwide region or any other id falls through to the worldwide URL.
		if(isUk()) {
			return context.getString(R.string.bootstrap_live_uk_url);
		} else {
			return context.getString(R.string.bootstrap_live_ww_url);
		}
	}
	public static String getImageBaseUrl(Context context) {
		return context.getResources().getString(R.string.images_live_url); 
	}
	public static String getVideoBaseUrl(Context context) {
		return context.getResources().getString(R.string.video_live_url); 
	}
	
	public void setLivePlaylistUrl(String url) {
		mLivePlaylistUrl = url;
	}

	public String getLivePlaylistUrl() {
		return mLivePlaylistUrl;
	}

	private String mTermsAndConditionsUrl;

	public void setTermsAndConditionsUrl(String url) {
		// Stores the result of LinkGenerator.writeDeviceType, so the getter returns the rewritten
		// URL, not the one passed in. The FAQ, privacy and AV dialog setters below do the same.
		mTermsAndConditionsUrl = LinkGenerator.writeDeviceType(url);
	}

	public String getTermsAndConditionsUrl() {
		return mTermsAndConditionsUrl;
	}



	private String mFaqUrl;

	public void setFaqUrl(String url) {
		mFaqUrl = LinkGenerator.writeDeviceType(url);
	}

	public String getFaqUrl() {
		return mFaqUrl;
	}

	private String mPrivacyUrl;

	public void setPrivacyUrl(String url) {
		mPrivacyUrl = LinkGenerator.writeDeviceType(url);
	}

	public String getPrivacyUrl() {
		return mPrivacyUrl;
	}

	private String mAvDialogUrl;

	public void setAvDialogUrl(String url) {
		mAvDialogUrl = LinkGenerator.writeDeviceType(url);
	}

	public String getAvDialogUrl() {
		return mAvDialogUrl;
	}

	public Stats getStats() {
		return stats;
	}

	public void setStats(Stats stats) {
		this.stats = stats;
	}

	public static final boolean LOCKED = true;	

	/* Regionality */

	public static final int UK = 0;
	public static final int WORLDWIDE = 1;

	public static final boolean hasDataWarningBeenShown(Context context) {
		// Defaults to false, so the warning counts as not yet shown until dataWarningShown writes
		// true.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hasDataWarningBeenShown", false);
	}

	public static final void dataWarningShown(Context context, boolean shown) {
		Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putBoolean("hasDataWarningBeenShown", shown);
		// commit writes synchronously before returning, so a read straight after sees the new
		// value.
		edit.commit();
	}

	public final static boolean areStatsEnabled(Context context) { 
		// Reads the persisted switch, defaulting to true when the user has never set it.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("stats_enabled", true);
	}

	public static final boolean isNotificationSoundEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_sound_notifications), true);
	}

	public static final boolean isUpdatesEnabled(Context context) {
		// Unlike the notification keys around it, this one defaults to off.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_updates_enabled), false);
	}

	public static final boolean isNotificationsEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_update_notifications), true);
	}

	public static final long getAlarmTimeMillis(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(context.getString(R.string.pref_key_alarm_time_millis), 0L);
	}

	public static final void setAlarmTimeMillis(Context context, long timeMillis) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong(context.getString(R.string.pref_key_alarm_time_millis), timeMillis);
		editor.commit();
	}

	public static final long getAlarmIntervalMillis(Context context) {
		// Uses the same key that setAlarmIntervalMillis writes, returning 0 when nothing is
		// stored.
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(context.getString(R.string.pref_key_last_update), 0L);
	}

	public static final void setDebugDumpHeap(Context context, boolean state) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("dumpheap", state);
		editor.commit();	
	}

	public static final void setAlarmIntervalMillis(Context context, long timeMillis) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong(context.getString(R.string.pref_key_last_update), timeMillis);
		editor.commit();

	}

	public static final boolean isUk() {
		// The cast expects the holder to store an Integer. A null value, meaning no region yet,
		// makes this method and isWorldWide both return false.
		Integer regionInteger = (Integer) DI.getAsObjectHolder(NewsServiceConstants.REGION_ID).getAsObject();
		if(regionInteger == null) {
			return false;
		}
		if(regionInteger.intValue() == UK) {
			return true;
		}
		return false;
	}

	public static final boolean isWorldWide() {
		// Only a value of exactly 1 returns true, so any id other than 0 or 1 leaves both region
		// checks false.
		Integer regionInteger = (Integer) DI.getAsObjectHolder(NewsServiceConstants.REGION_ID).getAsObject();
		if(regionInteger == null) {
			return false;
		}
		if(regionInteger.intValue() == WORLDWIDE) {
			return true;
		}
		return false;
	}


}
