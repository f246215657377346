/*
 * Holds one replaceable Calendar reference; the volatile field makes a reference set by one thread
 * visible to readers on other threads.
 */
package bbc.glue.cache.impl;

import bbc.glue.data.CalendarHolder;

import java.util.Calendar;

public class CalendarHolderImpl implements CalendarHolder {

	private volatile Calendar calendar;

	public CalendarHolderImpl(Calendar calendar) {
		this.calendar = calendar;
	}

	@Override
	public Calendar getAsCalendar() {
		return calendar;
	}

	@Override
	public void setAsCalendar(Calendar calendar) {
		this.calendar = calendar;
	}
}
