package bbc.glue.cache.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import bbc.glue.data.CalendarHolder;
import bbc.glue.ioc.DI;
import bbc.glue.utils.BBCLog;

import java.util.Calendar;

/**
 * Holds a Calendar in memory and persists it as milliseconds under key in a private
 * SharedPreferences file.
 */
public class PrefsCalendarHolderImpl implements CalendarHolder {
	private static final String TAG = "PrefsCalendarHolderImpl";
	
	private volatile Calendar calendar;
	private final Calendar defaultValue;
	private final String prefsName;
	private final String key;

	public PrefsCalendarHolderImpl(String prefsName, String key, Calendar defaultValue) {
		this.defaultValue = defaultValue;
		this.prefsName = prefsName;
		this.key = key;
		
		//didn't read from file, to postpone I/O as much as possible
	}


	@Override
	public Calendar getAsCalendar() {
		// Preferences are read only while the in-memory value is null; the constructor default
		// stands in only for nothing stored.
		final Calendar current = this.calendar;
		if (current != null) {
			return current;
		} 
		
		final Context context = DI.getAsApplicationContext();
		final SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		long timeInMillis = settings.getLong(key, 0);

		// A null calendar is stored as 0, so a stored 0 reads back as the default. A calendar set
		// to exactly the epoch also reads back as the default.
		if (timeInMillis == 0) {
			return defaultValue;
		}

		Calendar ans = Calendar.getInstance();
		ans.setTimeInMillis(timeInMillis);
		
		this.calendar = ans; 
		
		return ans;
	}

	@Override
	public void setAsCalendar(Calendar calendar) {
		// Memory is updated before the commit, so getAsCalendar returns the new value even if the
		// commit fails.
		this.calendar = calendar;
		
		// save to shared preferences..
		final Context context = DI.getAsApplicationContext();
		final SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		final Editor editor = settings.edit();
		editor.putLong(key, calendar==null? 0:calendar.getTimeInMillis() );

		// make sure we block until data is committed
		editor.commit();

		if (calendar != null){
			// HOUR is the 12-hour field, so 15:05 logs as 3:5.
			BBCLog.ii(TAG, "setAsCalendar(): %d:%d", calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE));
		}
	}

}
