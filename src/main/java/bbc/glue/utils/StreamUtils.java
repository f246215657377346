/*
 * Stream helpers that close streams while swallowing IOException, and that read a whole stream
 * into a String. convertStreamToString closes its input in a finally block whether reading
 * succeeds or fails, so the caller must not use the stream afterwards.
 */
package bbc.glue.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class StreamUtils {

	final private static String TAG = "StreamUtils";

	public static final void closeInputStream(final InputStream is) {

		if (is == null) {
			return;
		}

		try {
			is.close();
		} catch (final IOException e) {
			BBCLog.i(TAG, "closeInputStream(): failed closure.", e);
		}
	}

	public static final void closeOutputStream(final OutputStream os) {

		if (os == null) {
			return;
		}

		try {
			os.close();
		} catch (final IOException e) {
			BBCLog.i(TAG, "closeOutputStream(): failed closure.", e);
		}
	}

	public static final String convertStreamToString(final InputStream is, final String enc) {

		if (is == null) {
			return null;
		}

		final StringBuilder sb = new StringBuilder();
		String line;
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(is, enc));
			while ((line = reader.readLine()) != null) {
				// Every line gets "\n" appended, so "\r\n" endings become "\n" and a last line
				// without a terminator gains one.
				sb.append(line).append("\n");
			}
			BBCLog.ii(TAG, "convertStreamToString(): length= %d ", sb.length());

			return sb.toString();
		} catch (final Exception e) {
			BBCLog.w(TAG, "convertStreamToString(): failed conversion.", e);
		} finally {
			closeInputStream(is);
		}
		return null;
	}
}
