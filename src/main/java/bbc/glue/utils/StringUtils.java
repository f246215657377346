/*
 * String helpers for dates, line extraction, joining, padding, durations, hashing and URL parsing.
 * The yyyy-MM-dd helpers append a fixed noon time and pass the result to
 * DateUtils.isoDateToCalendar, so they accept exactly the layout that parser reads. Their output
 * comes from SimpleDateFormat in the default zone and locale. toMD5 feeds its digest to toHexa,
 * and toURI and toURL return null on bad input.
 */
package bbc.glue.utils;

import android.text.format.Time;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

public class StringUtils {
	
	private static final String TAG = "StringUtils";
	
	/**
	 * Upper-case hex digits, indexed by nibble value in toHexa.
	 */
	private static final String HEX_TABLE = "0123456789ABCDEF";
	
	public static final int DATE_SHORT = 0;
	public static final int DATE_DAY = 1;
	public static final int DATE_DIGIT = 2;
	public static final  int YESTERDAY = 6;
	public static final  int TODAY = 7;
	
    /*
     * Adds the given number of days to a yyyy-MM-dd date.
     */
    public static final String addDay(final String isoDate, final int day){
    	if(isoDate == null)
    		return null;
    	
    	// The parser ignores the "+0000" suffix and reads the time as noon in Europe/London.
    	final String afterDateString = isoDate +"T12:00:00+0000";
    	final Calendar calendar = DateUtils.isoDateToCalendar(afterDateString);
    	// Calendar.DATE arithmetic rolls over months and years: "2010-12-31" plus 1 gives
    	// "2011-01-01". A negative day moves backward.
    	calendar.add(Calendar.DATE, day);
    	final SimpleDateFormat simpledateformat  = new SimpleDateFormat("yyyy-MM-dd");
        			
    	return simpledateformat.format(calendar.getTime()); 
    }
																	
    /*
     * compare two DATE a-la-Calendar.compareTo but with yyyy-MM-dd LOW
     * - on equal -> 0
     * - a < b ->  negative
     * - a > b -> positive 
     */
    public static final int compareShortDate(final String a, final String b){
    	
    	// Identical strings return 0 without being parsed; any other pair is compared as instants.
    	if(a.compareTo(b) == 0)
    		return 0;
    	
    	final String dateA = a +"T12:00:00+0000";
    	final String dateB = b +"T12:00:00+0000";
    	    	
    	final Calendar calA = DateUtils.isoDateToCalendar(dateA);
    	final Calendar calB = DateUtils.isoDateToCalendar(dateB);
    	
    	// Only the sign matters: "2010-10-09" against "2010-10-10" is negative.
    	return calA.compareTo(calB);
    }
    
    public static long expires(final Calendar expire) {
        final Time now = new Time();
        now.setToNow();
        
        // Seconds left until expire, negative once it has passed; the division truncates toward
        // zero.
        return (expire.getTimeInMillis() - now.toMillis(true)) / 1000;                          
    };

    public static final String extractLines(final String lines, final int firstLineIndex, final int lastLineIndex) {
        
        final StringBuilder buffer = new StringBuilder();

        // After each readLine, LineNumberReader reports line numbers starting at 1, so both
        // indexes are 1-based and inclusive: "a\nb\nc" with 2 and 3 gives "b\nc\n".
        final LineNumberReader r = new LineNumberReader(new StringReader(lines));
        try {
            String line;
            int i;
            while (true) {
                line = r.readLine();
                if (line == null) {
                	break;
                }
                
                i = r.getLineNumber();
                // Reading stops as soon as the last wanted line has passed.
                if (i > lastLineIndex) {
                	break;
                }
                if (i >= firstLineIndex) {
                	buffer.append(line);
                    buffer.append("\n");
                }
            }
        } catch (final IOException e) {
             BBCLog.ee(TAG, "extractLines() failed !", e);
        }

        return buffer.toString();
    }

	public static final boolean isBlank(final String input) {
		boolean result = false;
		// Null, the empty string and whitespace-only text all count as blank.
		if (input == null) {
			result = true;
		} else {
			if (input.trim().length() == 0) {
				result = true;
			}
		}

		return result;
	}
	public static final String join(final Iterable<? extends Object> elements, final String separator) {
		
		// A null or empty iterable gives "", whereas the array overload returns null for a null
		// array.
		if (elements != null) {
			final Iterator<? extends Object> iterator = elements.iterator();
			if (iterator.hasNext()) {
				// The first element is taken before the loop, so separators fall only between
				// elements: [a, b, c] with "," gives "a,b,c".
				final StringBuilder builder = new StringBuilder(String.valueOf(iterator.next())); // do not call this iterator inside for loop !
				while (iterator.hasNext()) {
					builder.append(separator).append(iterator.next());
				}
				return builder.toString();
			}
		}
		return "";
	}

	public static final String join(final Object[] list, final String sep) {

		if (list == null) {
			return null;
		}
		final int listSize = list.length;
		if (listSize == 0) {
			return "";
		}
		if (listSize == 1) {
			// The first element must not be null because toString is called on it; later elements
			// go through append(Object), so a null among them prints as "null".
			return list[0].toString();
		}
		final StringBuilder result = new StringBuilder(list[0].toString());
		for (int i = 1; i < listSize; i++) {
			result.append(sep).append(list[i]);
		}
		return result.toString();
	}

	/**
	 * Returns a string matrix of the last 7 days with the correct day (name)
	 * depending on the calendar
	 * 
	 * @return result[8][3]: 8 days and string[0] = date yyyy-MM-dd; string[1] =
	 *         day name; string[2] = day date
	 */
	public static String[][] last7days() {
		final SimpleDateFormat dayName = new SimpleDateFormat("E");

		Calendar mCalendar = new GregorianCalendar();

		final SimpleDateFormat fullDate = new SimpleDateFormat("yyyy-MM-dd");

		// Eight entries: the seven days before today, then today at index 7, oldest first.
		final String[][] result = new String[8][3];
		// subtract to get the real days display
		mCalendar.add(Calendar.DATE, -8);
		for (int i = 0; i < 8; i++) {
			mCalendar.add(Calendar.DATE, 1);
			final Date date = mCalendar.getTime();
			result[i][0] = fullDate.format(date); // 2010-10-09
			result[i][1] = dayName.format(date); // Tue
			result[i][2] = mCalendar.get(Calendar.DATE) + ""; // 9
			// The day of the month is zero-padded to two digits, so 9 becomes "09".
			if (mCalendar.get(Calendar.DATE) < 10) {
				result[i][2] = "0" + result[i][2];
			}
		}
		return result;
	}

	public static String programmeDuration(final int secondsDuration) {
		// Leftover seconds are dropped: 5400 gives "1 hour 30 minutes", 7260 gives "2 hours 1
		// minute", and anything under 60 gives "".
		final int hours = secondsDuration / 3600;
		final int minutesDuration = secondsDuration - hours * 3600;
		final int minutes = minutesDuration / 60;

		String duration = "";
		if (hours > 0) {
			duration += Integer.toString(hours) + " hour";
			if (hours > 1) {
				duration += "s";
			}
			if (minutes > 0) {
				duration += " ";
			}
		}
		if (minutes > 0) {
			duration += Integer.toString(minutes) + " minute";
		}
		if (minutes > 1) {
			duration += "s";
		}
		return duration;
	}

	public static final String rightPad(final Object input, final int size, final char padChar) {
		final StringBuilder builder = new StringBuilder();
		if (input != null) {
			builder.append(input.toString());
		}
		// This only pads: longer input comes back whole, and null input gives size copies of
		// padChar.
		while (builder.length() < size) {
			builder.append(padChar);
		}
		return builder.toString();
	}

	/**
	 * Creates the url to an episode
	 */
	public static String shareText(final String episodeName, final String programmeId) {

		if (programmeId == null) {
			return "";
		}
		String url;
		// A programmeId shorter than five characters makes this substring throw
		// StringIndexOutOfBoundsException.
		programmeId.substring(programmeId.length() - 5, programmeId.length());
		url = "http://www.broadcaster.example/episode/" + programmeId;
		return url;
	}

	/**
	 * Converts a short date 1997-07-16 to long EEEE d MMMM
	 */
	public static String shortDateToLong(final String shortDate) {

		// Names follow the default locale; in English, "1997-07-16" gives "Wednesday 16 July", and
		// shortDateToMedium below gives "Wednesday 16".
		final SimpleDateFormat formatter = new SimpleDateFormat("EEEE d MMMM");
		String longDate = shortDate;
		final String afterDateString = shortDate + "T12:00:00+0000";
		final Calendar calendar = DateUtils.isoDateToCalendar(afterDateString);
		longDate = formatter.format(calendar.getTime());
		return longDate;
	}

	/**
	 * Converts a short date 1997-07-16 to long EEEE d
	 */
	public static String shortDateToMedium(final String shortDate) {
		final SimpleDateFormat formatter = new SimpleDateFormat("EEEE d");
		String longDate = shortDate;
		final String afterDateString = shortDate + "T12:00:00+0000";
		final Calendar calendar = DateUtils.isoDateToCalendar(afterDateString);
		longDate = formatter.format(calendar.getTime());
		return longDate;
	}

	public static final String toHexa(final byte[] data) {

		if (data == null) {
			return null;
		}

		// An empty array gives null, not "".
		if (data.length == 0) {
			return null;
		}

		final StringBuilder buffer = new StringBuilder(2 * data.length);
		for (final byte element : data) {
			// Masking with 0xF0 before the shift keeps negative bytes from sign-extending, so byte
			// 0xAB gives "AB".
			buffer.append(HEX_TABLE.charAt((element & 0xF0) >> 4)).append(HEX_TABLE.charAt(element & 0x0F));
		}

		return buffer.toString();
	}

	public static final String toMD5(final String input) {

		if (input == null) {
			return null;
		}

		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (final NoSuchAlgorithmException e) {
			BBCLog.e(TAG, "toMD5(): MD5 not available", e);
			return null;
		}

		// getBytes() uses the platform default charset, so non-ASCII input is hashed in that
		// encoding. The result is 32 hex characters.
		md.update(input.getBytes());
		final byte[] digest = md.digest();

		return toHexa(digest);
	}

	public static final URI toURI(final String url) {

		try {
			return new URI(url);
		} catch (final URISyntaxException e) {
			// Invalid syntax is logged and the method returns null.
			BBCLog.ee(TAG, "toURI(): invalid url %s", e, url);
		}

		return null;
	}

	public static final URL toURL(final String url) {

		try {
			return new URL(url);
		} catch (final MalformedURLException e) {
			BBCLog.ee(TAG, "toURL(): invalid url %s", e, url);
		}

		return null;
	}

	public static final String truncate(final Object input, final int maxLength) {

		if (input == null) {
			return null;
		}

		final String value = input.toString();
		if (value.length() <= maxLength) {
			return value;
		}

		// Keeps the first maxLength characters: "abcdef" with 3 gives "abc". A negative maxLength
		// throws from substring.
		return value.substring(0, maxLength);
	}
}
