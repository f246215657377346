package bbc.glue.cache.impl;

import android.graphics.Bitmap;

import bbc.glue.io.BitmapScanner;

import java.net.URI;

/**
 * Wraps another BitmapScanner and forwards both calls unchanged. It counts successes and null
 * results per URI, in separate counters for read and for readIfAvailable, and logs that URI's
 * running count after each call. The counters are never cleared, so they grow with each distinct
 * URI seen.
 */
public class StatsImageCache implements BitmapScanner {
	private static final String TAG = "StatsImageCache";

	private final BitmapScanner scanner;

	public StatsImageCache(BitmapScanner scanner) {
		super();
		this.scanner = scanner;
	}

	final KeyCounter<URI> readsSuccess = new KeyCounter<URI>();
	final KeyCounter<URI> readsFailure = new KeyCounter<URI>();
	final KeyCounter<URI> availableReadsSuccess = new KeyCounter<URI>();
	final KeyCounter<URI> availableReadsFailure = new KeyCounter<URI>();

	@Override
	public Bitmap read(URI uri) {
		Bitmap ans = scanner.read(uri);

		if (ans == null) {
			readsFailure.inc(uri);
			readsFailure.log(TAG, "readsFailure", uri);
		} else {
			readsSuccess.inc(uri);
			readsSuccess.log(TAG, "readsSuccess", uri);
		}

		return ans;
	}

	@Override
	public Bitmap readIfAvailable(URI uri) {
		Bitmap ans = scanner.readIfAvailable(uri);

		if (ans == null) {
			availableReadsFailure.inc(uri);
			availableReadsFailure.log(TAG, "availableReadsFailure", uri);
		} else {
			availableReadsSuccess.inc(uri);
			availableReadsSuccess.log(TAG, "availableReadsSuccess", uri);
		}

		return ans;
	}

}
