/*
 * Static logging facade shaped like android.util.Log. Every d, e, i, v and w method and its
 * doubled-letter formatted variant has an empty body, so nothing passed to them is written. Only
 * getStackTraceString, isLoggable and println reach android.util.Log, and println is the one
 * method that actually writes. xxx replaces a value's text with a mask of the same length.
 */
package bbc.glue.utils;

import android.content.Context;
import android.util.Log;

/**
 * This is drop in replacement for Log; the logging methods are no-ops.
 */
public final class BBCLog {

	/**
	 * Same numeric values as the android.util.Log priority constants, so they can be passed
	 * straight to println and isLoggable.
	 */
	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int	INFO = 4;
	public static final int	WARN = 5;
	public static final int	ERROR = 6;
	public static final int ASSERT = 7;

	public static final String TAG_UI = "ui";
	public static final String TAG_BACKEND = "backend";
	public static final String TAG_IO = "io";
	public static final String TAG_VO = "vo";

	/**
	 * Only println uses this prefix: tag "io" is written as "App.io".
	 */
	private static final String PREFIX = "App.";
	
	/**
	 * Private constructor, since every member is static.
	 */
	private BBCLog() {
	}
	
	public static final void d(final String tag, final String msg) {
	}

	public static final void d(final String tag, final String msg, final Throwable tr) {
	}

	/**
	 * The doubled-letter variants take a String.format-style format plus arguments. Callers still
	 * evaluate every argument before the call, but nothing is ever formatted.
	 */
	public static final void dd(final String tag, final String format, final Object... args) {
	}

	public static final void dd(final String tag, final String format, final Throwable tr, final Object... args) {
	}

	public static final void e(final String tag, final String msg) {
	}

	public static final void e(final String tag, final String msg, final Throwable tr) {
	}

	public static final void ee(final String tag, final String format, final Object... args) {
	}

	public static final void ee(final String tag, final String format, final Throwable tr, final Object... args) {
	}

	public static final String getStackTraceString(final Throwable tr) {
		
		return Log.getStackTraceString(tr);
	}

	public static final void i(final String tag, final String msg) {
	}

	public static final void i(final String tag, final String msg, final Throwable tr) {
	}

	public static final void ii(final String tag, final String format, final Object... args) {
	}

	public static final void ii(final String tag, final String format, final Throwable tr, final Object... args) {
	}

	public static final boolean isLoggable(final String tag, final int level) {
		
		// The tag is passed here without PREFIX, whereas println writes under PREFIX + tag.
		return Log.isLoggable(tag, level);
	}

	/**
	 * Writing to log storage is not supported; always returns false.
	 */
	public static final boolean writeToLogStorage(final Context context, final String logId, final String errorMessage) {
		return false;
	}

	public static final int println(final int priority, final String tag, final String msg) {
		// Returns whatever Log.println returns for the prefixed tag.
		return Log.println(priority, PREFIX + tag, msg);
	}

	public static final void v(final String tag, final String msg) {
	}

	public static final void v(final String tag, final String msg, final Throwable tr) {
	}

	public static final void vv(final String tag, final String format, final Object... args) {
	}

	public static final void vv(final String tag, final String format, final Throwable tr, final Object... args) {
	}

	public static final void w(final String tag, final String msg) {
	}

	public static final void w(final String tag, final String msg, final Throwable tr) {
	}

	public static final void ww(final String tag, final String format, final Object... args) {
	}

	public static final void ww(final String tag, final String format, final Throwable tr, final Object... args) {
	}

	/*
	 * 
	 * End of dropin replacement
	 */

	/**
	 * Masks the content of an object: class name followed by one 'x' per character.
	 */
	public static final String xxx(final Object data) {
		// Null input gives null rather than a mask. Integer 1234 becomes "Integer:[xxxx]", with
		// one x per character of toString().
		String result = null;
		if (data != null) {
			final String content = data.toString();
			final int length = content.length();
			final StringBuffer buffer = new StringBuffer();
			buffer.append(data.getClass().getSimpleName());
			buffer.append(":[");
			for (int i = 0; i < length; i++) {
				buffer.append("x");
			}
			buffer.append("]");

			result = buffer.toString();
		}

		return result;
	}

	public static final boolean DEV = false;
}
