package bbc.glue.cache.impl;

import android.graphics.Bitmap;

import bbc.glue.io.BitmapScanner;
import bbc.glue.ioc.DI;
import bbc.glue.utils.BBCLog;

import java.net.URI;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Caches bitmaps in two parallel fixed-size arrays used as a ring. Each new load overwrites the
 * next slot in turn, and hits do not change the order, so the oldest insertion is the first
 * replaced. Both methods lock on this to keep the URI and bitmap slots paired.
 */
public class ImageLRUCache implements BitmapScanner {

	private static final String TAG = "ImageLRUCache";
	
	private final int loaderService;
	private final int cacheSize;

	public ImageLRUCache(int loaderService, int cacheSize) {
		this.loaderService = loaderService;
		this.cacheSize = cacheSize;
		
		// cacheSize must be positive, because read divides by it to pick a slot.
		uris = new URI[cacheSize];
		bitmaps = new Bitmap[cacheSize];
	}

	AtomicInteger position = new AtomicInteger(0);
	private volatile URI[] uris;
	private volatile Bitmap[] bitmaps;
	
	@Override
	public Bitmap read(URI uri) {
		Bitmap ans = readIfAvailable(uri);
			
		BBCLog.ii(TAG,"read(): bmp: %s; uri=%s", ans, uri);
		
		if ( ans != null ) return ans;
		
		BitmapScanner bitmapScanner = DI.getAsBitmapScanner(loaderService);
		ans = bitmapScanner.read(uri);
			
		if ( ans == null ) return null;
			
		// The counter starts at 0, so with cacheSize 3 the loads go to slots 1, 2, 0, then 1
		// again, replacing the first bitmap stored.
		int pos = position.incrementAndGet() % cacheSize;
		
		synchronized (this) {
			uris[pos] = uri;
			bitmaps[pos] = ans;
		}
		
		return ans;
	}

	@Override
	public Bitmap readIfAvailable(URI uri) {
		Bitmap ans = null;
	
		URI[] uris = this.uris;
		int pos = cacheSize;
		synchronized (this) {
			// Scans from the last slot down and stops at the first equal URI. The uri argument
			// must not be null, since equals is called on it.
			while (--pos >= 0) {
				if ( uri.equals(uris[pos]) ) {
					ans = bitmaps[pos];
					break;
				}
			}
		}
		BBCLog.ii(TAG,"readIfAvailable(): bmp: %s; uri=%s", ans, uri);
		
		return ans;
	}
}
