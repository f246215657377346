/*
 * Formats Calendar values for display and parses fixed-layout ISO timestamps. The two "updated"
 * methods compare a calendar with the current time and choose relative text, a time or a date,
 * using android.text.format.DateFormat's locale formats and, if asked, the short zone name from
 * getShortTimeZone. isoDateToCalendar reads yyyy-MM-ddTHH:mm:ss by character position and returns
 * null instead of throwing on malformed input; the StringUtils date helpers build on it.
 */
package bbc.glue.utils;

import android.content.Context;
import android.text.format.DateFormat;

import bbc.glue.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtils {

	public static final String getCustomDateTimeFormat(final Calendar calendar) {
		// Fixed pattern rather than a locale format; "aa" adds the AM/PM marker directly after the
		// minutes.
		return (String) DateFormat.format("dd, MMMM yyyy h:mmaa", calendar);
	}

	public static final String getFormattedTime(final Context context, final Calendar calendar) {
		// Follows the device's 12- or 24-hour setting through the context.
		return DateFormat.getTimeFormat(context).format(calendar.getTime());
	}

	/**
	 * Returns a readable calendar representation.
	 */
	public static final String getHumanReadableUpdatedTime(final Context context, final Calendar iCal, final boolean displayZone) {

		String result = null;
		if (iCal == null) {
			result = "Updating ...";
		} else {
			final Calendar now = Calendar.getInstance();
			// Whole seconds elapsed; the integer division truncates, so 1999 ms counts as 1
			// second.
			final long seconds = (now.getTimeInMillis() - iCal.getTimeInMillis()) / 1000;
			// A calendar in the future shows "_".
			if (seconds < 0) {
				result = "_";
			} else if (seconds == 1) {
				result = "Updated 1 second ago";
			} else if (seconds < 60) {
				// This branch also takes 0 seconds, which gives "Updated 0 seconds ago".
				result = "Updated " + seconds + " seconds ago";
			} else {
				// Minutes truncate: 119 s gives 1 ("a minute ago"), and 150 s gives "Updated 2
				// minutes ago".
				final int minutes = (int) (seconds / 60);
				if (minutes == 1) {
					result = "Updated a minute ago";
				} else if (seconds < 3600) {
					result = "Updated " + minutes + " minutes ago";
				} else {
					result = getLongFormattedDate(context, iCal) + " " + getFormattedTime(context, iCal);
					if (displayZone) {
						result += " " + getShortTimeZone(iCal, TimeZone.getDefault());
					}
				}
			}
		}

		return result;
	}

	public static final String getLongFormattedDate(final Context context, final Calendar calendar) {
		return DateFormat.getLongDateFormat(context).format(calendar.getTime());
	}

	public static final String getShortFormattedDate(final Context context, final Calendar calendar) {
		return DateFormat.getDateFormat(context).format(calendar.getTime());
	}

	/**
	 * Returns a short readable calendar representation.
	 */
	public static final String getShortHumanReadableUpdatedTime(final Context context, final Calendar iCal, final boolean displayZone) {

		String updatedTime;
		final Calendar now = Calendar.getInstance();
		// A null calendar shows "..." after the label, and no zone is added.
		if (iCal == null || now == null) {
			updatedTime = "...";
		} else {
			// On the same calendar day only the time is shown; on any other day, including
			// yesterday, only the short date.
			final boolean sameDay = isSameDay(iCal, now);
			if (sameDay) {
				updatedTime = getFormattedTime(context, iCal);
			} else {
				// different day
				updatedTime = getShortFormattedDate(context, iCal);
			}
		}
		// The label comes from a string resource, so a non-null context is required even when iCal
		// is null.
		String result = context.getString(R.string.updated_text) + " " + updatedTime;
		if (displayZone && iCal != null) {
			result += " " + getShortTimeZone(iCal, TimeZone.getDefault());
		}
		return result;
	}

	public static final String getShortTimeZone(final Calendar iCal, final TimeZone timeZone) {
		// The daylight flag is taken at the calendar's own instant, not today's, so the zone gets
		// its summer or winter abbreviation according to that date.
		return timeZone.getDisplayName(timeZone.inDaylightTime(iCal.getTime()), TimeZone.SHORT);
	}

	/**
	 * Are the 2 calendars in the same day (NOT time) ?
	 */
	public static boolean isSameDay(final Calendar cal1, final Calendar cal2) {
		// Null throws IllegalArgumentException rather than returning false.
		if (cal1 == null || cal2 == null) {
			throw new IllegalArgumentException("The date must not be null");
		}
		// Time of day is ignored; ERA is compared too, so equal year numbers in different eras do
		// not match. Each calendar's fields are read in its own zone.
		return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
	}

	/**
	 * converts a date to a calendar object
	 * 
	 * @param s
	 *            the date input in ISO date format
	 * @return a calendar instance
	 */
	public static final Calendar isoDateToCalendar(final String s) {

		GregorianCalendar calendarInstance = null;
		if (s != null) {
			int offset = 0;
			// year
			int year, month, day, hour, minute, second;
			// The year takes 4 characters; every other field takes grabLen / 2 = 2.
			final int grabLen = 4;
			try {
				// For "2010-10-09T12:00:00+0000" the fields are read at 0-3, 5-6, 8-9, 11-12,
				// 14-15 and 17-18. Anything from index 19 on, such as "+0000", is ignored.
				year = Integer.parseInt(s.substring(offset, offset + grabLen));
				offset += grabLen;

				// month
				if (s.charAt(offset) != '-') {
					// A wrong separator is raised as IndexOutOfBoundsException so it reaches the
					// same null-returning catch as a string that is too short for substring or
					// charAt.
					throw new IndexOutOfBoundsException("Expected - character but found " + s.charAt(offset));
				}
				offset++;
				month = Integer.parseInt(s.substring(offset, offset + grabLen / 2));
				offset += grabLen / 2;

				// day
				if (s.charAt(offset) != '-') {
					throw new IndexOutOfBoundsException("Expected - character but found " + s.charAt(offset));
				}
				offset++;
				day = Integer.parseInt(s.substring(offset, offset + grabLen / 2));
				offset += grabLen / 2;

				// hour
				if (s.charAt(offset) != 'T') {
					throw new IndexOutOfBoundsException("Expected T character but found " + s.charAt(offset));
				}
				offset++;
				hour = Integer.parseInt(s.substring(offset, offset + grabLen / 2));
				offset += grabLen / 2;

				// minute
				if (s.charAt(offset) != ':') {
					throw new IndexOutOfBoundsException("Expected : character but found " + s.charAt(offset));
				}
				offset++;
				minute = Integer.parseInt(s.substring(offset, offset + grabLen / 2));
				offset += grabLen / 2;

				// second
				if (s.charAt(offset) != ':') {
					throw new IndexOutOfBoundsException("Expected : character but found " + s.charAt(offset));
				}
				offset++;
				second = Integer.parseInt(s.substring(offset, offset + grabLen / 2));
				offset += grabLen / 2;

				// The zone is always Europe/London, whatever offset the string carries.
				calendarInstance = new GregorianCalendar(TimeZone.getTimeZone("Europe/London"));

			} catch (final IndexOutOfBoundsException e) {
				return null;
			} catch (final NumberFormatException e) {
				return null;
			} catch (final IllegalArgumentException e) {
				return null;
			}

			// setup calendar
			calendarInstance.setLenient(false);

			calendarInstance.set(Calendar.YEAR, year);
			// calendar month starts from 0 - 11
			calendarInstance.set(Calendar.MONTH, month - 1);
			calendarInstance.set(Calendar.DAY_OF_MONTH, day);
			calendarInstance.set(Calendar.HOUR_OF_DAY, hour);
			calendarInstance.set(Calendar.MINUTE, minute);
			calendarInstance.set(Calendar.SECOND, second);
			// The constructor starts from the current time, so the milliseconds would otherwise
			// keep their current value.
			calendarInstance.set(Calendar.MILLISECOND, 0);
			// The calendar is not lenient, so an out-of-range field such as month 13 throws here.
			try {
				calendarInstance.getTimeInMillis();
			} catch (final IllegalArgumentException e) {
				// For example, "2010-02-30T12:00:00" returns null here instead of rolling over to
				// March 2.
				return null;
			}
		}

		return calendarInstance;
	}

}
