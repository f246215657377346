package bbc.mobile.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import bbc.glue.R;
import bbc.glue.utils.BBCLog;
import bbc.mobile.news.service.UpdateService;
import bbc.mobile.news.util.GlobalSettings;
import bbc.mobile.news.webclient.PolicyManager;

public class NewsApplication extends Application implements AlarmReceiverProvider {
	/**
	 * Milliseconds: 1000*60*60*24 = 86,400,000 (one day) by default; the minimum is 1000*60*30 =
	 * 1,800,000 (30 minutes).
	 */
	private static final long DEFAULT_UPDATE_INTERVAL = 1000*60*60*24;
	private static final long MIN_UPDATE_INTERVAL = 1000*60*30;
	private static final String TAG = "BBCNewsUkApp";
	/**
	 * Set in the constructor, so getContext returns null until the application object exists.
	 */
	private static NewsApplication instance;			// Global Instance of Application, to use in cases you cannot reach the context

    public NewsApplication() {
		super();
		instance = this;
	}


	/**
	 * Get the Application Context
	 * Only use this method for Contexts which you cannot get the context from elsewhere
	 *
	 * @return the application instance
	 */
	public final static Context getContext() {
		return instance;
	}



	/**
	 * Held in a field because SharedPreferences keeps only a weak reference to registered
	 * listeners; a local listener could be collected and stop firing.
	 */
	private final OnSharedPreferenceChangeListener mOnPreferenceChangeListener = new OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
			/*
			 * If updates are enabled and set, reschedule the updateService.
			 */
			if (key.equals(getString(R.string.pref_key_updates_enabled))) {	  // are updates turned on or off?
				// Both the enabled flag and the frequency reschedule; changes to any other key are
				// ignored.
				scheduleUpdateService(getApplicationContext(), sharedPreferences);
			} else if (key.equals(getString(R.string.pref_key_update_frequency))) {	  // has update interval changed?
				scheduleUpdateService(getApplicationContext(), sharedPreferences);
				return;
			}
		}
	};

	private void registerSharedPreferenceListener(final boolean register) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (register) {
			prefs.registerOnSharedPreferenceChangeListener(mOnPreferenceChangeListener);
		} else {
			prefs.unregisterOnSharedPreferenceChangeListener(mOnPreferenceChangeListener);
		}
	}


	/**
	 * Schedule an updateService with the AlarmManager,
	 * or cancel the alarms when updates are disabled.
	 * 
	 * @param context
	 * @param prefs current applications sharedPreferences
	 */
	private void scheduleUpdateService(final Context context, final SharedPreferences prefs) {
		// get update interval from preferences
		final long interval = Long.parseLong(prefs.getString(
				getString(R.string.pref_key_update_frequency), 
				String.valueOf(DEFAULT_UPDATE_INTERVAL))); 
		
		// only update when the interval isn't very small
		final boolean enabled = prefs.getBoolean(getString(R.string.pref_key_updates_enabled), false);
		// The stored frequency must parse as a long. Updates default to disabled, and an interval
		// of exactly 30 minutes or less cancels alarms instead of scheduling.
		if (interval > MIN_UPDATE_INTERVAL && enabled) {
			final long now = System.currentTimeMillis();
			// Start time and interval are stored before scheduling so they can be read back with
			// the alarm.
			GlobalSettings.setAlarmTimeMillis(context, now);
			GlobalSettings.setAlarmIntervalMillis(context, interval);
			UpdateService.scheduleUpdateService(context, getAlarmReceiverClass(), now, interval);
		} else {
			UpdateService.cancelAlarms(getApplicationContext(), getAlarmReceiverClass());	// cancel all alarms, as scheduled is turned off
		}
	}

	@Override
	public Class<?> getAlarmReceiverClass() {
		// Subclasses must override this; in the base class, any change to the update preferences
		// throws here.
		throw new RuntimeException("getAlarmReciever() in Interface AlarmReceiverProvider has to be overridden by a subclass. " +
				"\n Super classmethod must not be called, as no AlarmReceivers Exist");
	}


	@Override
	public void onConfigurationChanged(final Configuration config) {
		super.onConfigurationChanged(config);
		BBCLog.ii(TAG, "onConfigurationChanged(): %s", config);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		/*
		 * Refresh policy manager.
		 */
		PolicyManager.asyncRefresh();
		// Unregistering first leaves exactly one registration of this listener.
		registerSharedPreferenceListener(false);
		registerSharedPreferenceListener(true);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		BBCLog.i(TAG, "onLowMemory()");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		BBCLog.i(TAG, "onTerminate()");
	}

}
