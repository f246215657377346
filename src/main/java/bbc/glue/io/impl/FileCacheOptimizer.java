/*
 * Keeps a directory of cached files within a size limit in kilobytes. optimize measures the total
 * size of the files. If the total exceeds the limit, it deletes files oldest-modified first until
 * the running total is at or below the limit, then logs how much was freed. It implements Runnable
 * so this work can be handed to a thread.
 */
package bbc.glue.io.impl;

import bbc.glue.data.CalendarHolder;
import bbc.glue.io.CacheOptimizer;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.impl.ServiceConstants;
import bbc.glue.utils.BBCLog;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;

public class FileCacheOptimizer implements CacheOptimizer, Runnable {
	private static final String TAG = "ImageCacheOptimizer";
	
	private final int maxCacheInKb;
	private final int[] cachePeriods;
	private final File cacheDirectory;
	/**
	 * Seconds converted to milliseconds, so 60 becomes 60000.
	 */
	private final int mandatoryWaitingTimeMs;

	public FileCacheOptimizer(String cacheDir, int maxCacheInKb, int[] periods, int mandatoryWaitingSeconds) {
		this.maxCacheInKb = maxCacheInKb;
		this.cachePeriods = periods;
		this.cacheDirectory = new File(cacheDir);
		this.mandatoryWaitingTimeMs = mandatoryWaitingSeconds * 1000;
	}

	/**
	 * Returns true when no CONNECTED_SINCE holder is registered, and false when the holder has no
	 * calendar. Otherwise it returns true only if more than the waiting time has passed: with a
	 * wait of 60000 ms and a connection 90 s ago, it returns true.
	 */
	private boolean canClearCache() {
		CalendarHolder connectedState = DI.getAsCalendarHolder(ServiceConstants.CONNECTED_SINCE);
		if (connectedState == null)
			return true;

		Calendar connectedOn = connectedState.getAsCalendar();
		if (connectedOn == null)
			return false;
		
		if ((Calendar.getInstance().getTimeInMillis() - connectedOn.getTimeInMillis()) > mandatoryWaitingTimeMs)
			return true;
		
		return false;
	}

	private final void clearCache(long minutesSinceLastModified) {
		long time = System.currentTimeMillis();
		// Converts minutes to milliseconds, so 30 minutes reaches 1,800,000 ms back. Files
		// modified at or before that instant are deleted, and directories are skipped.
		long oldDate = time - (1000L * (60L * minutesSinceLastModified));
		File[] files = getCacheFiles();
		if (files != null)
			for (File f : files) {
				if (!f.isDirectory())
					if (f.lastModified() <= oldDate)
						f.delete();
			}
	}

	/**
	 * current and toReach are in kilobytes. Files are sorted by ascending lastModified and deleted
	 * in that order, subtracting each file's length, until the byte count is at or below the
	 * target. For example, with current 500 and toReach 400, files are deleted until at least
	 * 102400 bytes have been counted.
	 */
	private final void clearCache(final long current, final long toReach) {
		File[] files = getCacheFiles();
		// in place, oldest first
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f0) {
				return Long.valueOf(f1.lastModified()).compareTo(
						f0.lastModified());
			}
		});
		long currentBytes = current * 1024;
		long targetBytes = toReach * 1024;
		for (File f : files) {
			BBCLog.ii(TAG, f.getName() + " current: " + currentBytes
				+ " target: " + targetBytes);
			if (currentBytes <= targetBytes)
				break;
			currentBytes -= f.length();
			f.delete();
		}
	}
	
	/**
	 * A missing or unreadable directory and an empty one both give null, so callers test a single
	 * case.
	 */
	private File[] getCacheFiles() {
		File[] files = cacheDirectory.listFiles();
		if (files == null)
			return null;
		if (files.length == 0)
			return null;
		return files;
	}

	@Override
	public long getCacheSpaceInKb() {
		long size = 0;
		File[] files = getCacheFiles();
		if (files == null)
			return 0;
		for (File file : files) {
			size += file.length();
		}
		return (size / 1024);
	}
	
	@Override
	public void optimize() {
		// step 1: cutting the files at ones requested max size
		BBCLog.i(TAG, "optimize(): clearing cache...");
		long beginCacheSize = getCacheSpaceInKb();

		/*
		 * this just a case were our current cache is above the limit or for
		 * the first use case.
		 */
		if (getCacheSpaceInKb() > maxCacheInKb)
			clearCache(beginCacheSize, maxCacheInKb);

		// report the results
		long endCacheSize = getCacheSpaceInKb();
		// When the size is unchanged, nothing was deleted and nothing is logged.
		if (beginCacheSize == endCacheSize)
			return;

		BBCLog.ii(TAG, "optimize(): freed %d kilobytes. Cache is now: %d kilobytes", beginCacheSize - endCacheSize,
				endCacheSize);

	}

	/**
	 * Lets the optimizer be passed to a Thread or executor; it just calls optimize.
	 */
	@Override
	public void run() {
		optimize();		
	}
}
