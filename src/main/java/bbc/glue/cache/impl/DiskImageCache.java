/*
 * Caches bitmaps on disk in front of the loader bitmap scanner for loaderService, using the file
 * that the file scanner maps each URI to. read decodes that file and, on a miss, asks the loader,
 * saves a copy scaled to the configured width and height as PNG, and returns the loaded bitmap.
 * readIfAvailable consults only the disk and never calls the loader.
 */
package bbc.glue.cache.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import bbc.glue.io.BitmapScanner;
import bbc.glue.ioc.DI;
import bbc.glue.utils.BBCLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

public class DiskImageCache implements BitmapScanner {
	private static final String TAG = "DiskImageCache";
	private final int fileScannerService;
	private final int loaderService;

	private final int width;
	private final int height;

	public DiskImageCache(int loaderService, int fileScannerService, int width, int height) {
		this.loaderService = loaderService;
		this.fileScannerService = fileScannerService;

		this.width = width;
		this.height = height;

		BBCLog.ii(TAG, "constructor: width: %d, height: %d", width, height);
	}

	/**
	 * The bitmap is scaled to the instance's width and height fields with filtering on, whatever
	 * the aspect ratio of the source.
	 */
	private Bitmap optimizeBitmap(Bitmap bitmap, int expectedwidth, int expectedheight) {

		Bitmap bm = Bitmap.createScaledBitmap(bitmap, width, height, true);
		return bm;
	}

	private Bitmap readFromDisk(URI uri) {
		File file = DI.getAsFileScanner(fileScannerService).read(uri);
		if (file.exists() == false) {
			return null;
		}

		// decodeFile yields null when the file cannot be decoded, and read then falls back to the
		// loader.
		Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
		return bmp;
	}

	private void writeToDisk(URI uri, Bitmap bitmap) {
		File file = DI.getAsFileScanner(fileScannerService).read(uri);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			Bitmap bmpRecomputed = optimizeBitmap(bitmap, width, height);
			bmpRecomputed.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();

		} catch (FileNotFoundException e1) {
			BBCLog.ii(TAG, "writeToDisk: file not found for: %s", uri, e1);
		} catch (IOException e1) {
			BBCLog.ii(TAG, "writeToDisk: cannot close the file for: %s", uri, e1);
		}
	}

	@Override
	public Bitmap read(URI uri) {
		Bitmap bm = readFromDisk(uri);

		BBCLog.ii(TAG, "read(): bmp: %s; uri=%s", bm, uri);

		if (bm != null) {
			return bm;
		} else {
			BitmapScanner ioService = DI.getAsBitmapScanner(loaderService);
			Bitmap bmp = ioService.read(uri);

			if (bmp == null) {
				return null;
			}

			// Only the disk copy is scaled. This caller gets the loader's bitmap as it is, while
			// later reads decode the scaled file.
			writeToDisk(uri, bmp);
			return bmp;
		}
	}

	@Override
	public Bitmap readIfAvailable(URI uri) {
		Bitmap bm = readFromDisk(uri);

		BBCLog.ii(TAG, "readIfAvailable(): bmp: %s; uri=%s", bm, uri);

		return bm;
	}
}
