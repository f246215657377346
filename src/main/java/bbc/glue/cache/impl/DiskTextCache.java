/*
 * Serves text for a URI from a file cache on disk, and falls back to another TextScanner when the
 * file is missing or older than the timeout. read uses needRefresh and the ReadStrategy to pick a
 * path. When the loader path runs, its result is written back to the file, so the next read within
 * the timeout comes from disk. Both the loader and the FileScanner that maps URIs to files are
 * looked up by service id through DI on every call rather than held.
 */
package bbc.glue.cache.impl;

import bbc.glue.io.FileScanner;
import bbc.glue.io.ReadStrategy;
import bbc.glue.io.TextScanner;
import bbc.glue.ioc.DI;
import bbc.glue.utils.BBCLog;
import bbc.glue.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.security.InvalidParameterException;
import java.util.Calendar;

public class DiskTextCache implements TextScanner {
	private static final String TAG = "DiskTextCache";

	private final long timeOutInSec;
	private final int loaderService;
	private final int fileScannerService;

	public final static String UTF_8 = "UTF-8";
	private final static int IS_BUFFER_SIZE = 8 * 1024;

	public DiskTextCache(int loaderService, int fileScannerService, long timeOutInSec) {
		super();

		this.loaderService = loaderService;
		this.fileScannerService = fileScannerService;
		this.timeOutInSec = timeOutInSec;
	}

	/**
	 * A null URI or a file that does not exist yet counts as stale, which sends read to the
	 * loader.
	 */
	private boolean needRefresh(URI uri) {
		if (uri == null)
			return true;

		final FileScanner fileScanner = DI.getAsFileScanner(fileScannerService);
		final File file = fileScanner.read(uri);
		if (!file.exists())
			return true;

		final long now = Calendar.getInstance().getTimeInMillis();
		final long fileLastModified = file.lastModified();

		// Age of the file in milliseconds, taken from its last write; for example, with a timeout
		// of 60 s, a file written 90 s ago gives 90000 > 60000, so it is stale.
		final long delta = now - fileLastModified;
		return delta > timeOutInSec * 1000; // compare with timeOut converted
											// seconds to milis..
	}

	/**
	 * Returns null when there is no file yet, which read passes on as a miss when the FAST
	 * strategy skips the loader.
	 */
	private String readFromDisk(URI uri) {
		final FileScanner fileScanner = DI.getAsFileScanner(fileScannerService);
		File file = fileScanner.read(uri);
		if (!file.exists())
			return null;

		try {
			final BufferedInputStream bufferedStream = new BufferedInputStream(new FileInputStream(file),
					IS_BUFFER_SIZE);

			return StreamUtils.convertStreamToString(bufferedStream, UTF_8);
		} catch (FileNotFoundException ex) {
			BBCLog.ww(TAG, "readFromDisk(): file not found exception: %s", uri, ex);
			return null;
		}
	}

	private String readFromLoader(URI uri, ReadStrategy strategy) {
		final TextScanner loaderScanner = DI.getAsTextScanner(loaderService);

		BBCLog.ii(TAG, "other scanner: %s;this: %s", loaderScanner, this);

		return loaderScanner.read(uri, strategy);
	}

	/**
	 * Overwrites the whole cached file; write failures are only logged, so read still returns the
	 * loaded text even if it was not saved.
	 */
	private void writeToDisk(URI uri, String content) {
		if (content == null)
			throw new InvalidParameterException("content should not be null !");

		final FileScanner fileScanner = DI.getAsFileScanner(fileScannerService);
		File outputFile = fileScanner.read(uri);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outputFile);
			fos.write(content.getBytes());
		} catch (FileNotFoundException fnex) {
			BBCLog.ww(TAG, "writeToDisk(): file not found for: %s", uri, fnex);
		} catch (IOException ex) {
			BBCLog.ww(TAG, "writeToDisk(): IO exception: %s", uri, ex);
		} finally {
			StreamUtils.closeOutputStream(fos);
		}
	}

	@Override
	public void clear(URI uri) {
		final FileScanner fileScanner = DI.getAsFileScanner(fileScannerService);
		final File localFile = fileScanner.read(uri);
		if (localFile == null)
			return;

		// The result of delete is only logged, so clearing a URI with no file on disk is harmless.
		final boolean deleted = localFile.delete();
		BBCLog.ii(TAG, "clear(): deleted:%s ;uri:%s ", deleted, uri);
	}

	@Override
	public String read(URI uri, final ReadStrategy strategy) {
		// A fresh file is used only when the strategy is not FORCE, so FORCE always reloads. FAST
		// then overrides everything and reads from disk even if the file is stale or missing.
		boolean old = !needRefresh(uri) && !ReadStrategy.FORCE.equals(strategy);
		boolean refresh = !old;
		if (ReadStrategy.FAST.equals(strategy))
			refresh = false;

		String ans = null;
		if (refresh) {
			ans = readFromLoader(uri, strategy);
			// A failed load returns null without touching the disk, so an older cached file stays
			// in place.
			if (ans == null)
				return null;
			writeToDisk(uri, ans); // save the new (refreshed) XML to disk
		} else {
			ans = readFromDisk(uri); // fetch the cached XML from the disk
		}

		return ans;
	}
}
