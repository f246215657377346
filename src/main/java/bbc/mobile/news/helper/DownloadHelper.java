package bbc.mobile.news.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Helper class to run network related stuff
 */
public class DownloadHelper {

	/**
	 * Download the file from the given location.
	 * 
	 * @param location
	 *            Location of the file to download
	 * @return The downloaded file, or null if reading failed
	 * @throws IOException
	 */
	private static byte[] download(String location) throws IOException {
		URL url = new URL(location);
		URLConnection connection = url.openConnection();

		// Connecting may take at most 5 s and each stalled read at most 10 s before an exception,
		// which the catch below turns into null.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);

		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int s;
		byte[] buffer = new byte[1024 * 16];
		try (InputStream inputStream = connection.getInputStream()) {
			do {
				// read returns -1 only at end of stream; a zero-byte read adds nothing and the
				// loop continues.
				s = inputStream.read(buffer);
				if (s > 0) {
					bo.write(buffer, 0, s);
				}
			} while (s >= 0);
			bo.close();
			return bo.toByteArray();
		} catch (Exception e) {
			// network issues here [no connection)]
			return null;
		}
	}

	/**
	 * Download data from the given url.
	 * 
	 * @param string
	 *            URL to get the data from
	 * @return The data we got
	 */
	public static String downloadText(final String string) {
		// getting the result
		String res = null;
		try {
			byte[] b = download(string);
			if (b != null) {
				// The bytes are decoded with the platform default charset.
				res = new String(b);
			} else {
				// A failed download gives the literal text "(null)", not null, so callers must
				// test for that string.
				res = "(null)";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
}
