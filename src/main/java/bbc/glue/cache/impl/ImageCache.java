package bbc.glue.cache.impl;

import android.graphics.Bitmap;

import bbc.glue.io.BitmapScanner;
import bbc.glue.ioc.DI;
import bbc.glue.utils.BBCLog;

import java.net.URI;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps loaded bitmaps in memory keyed by URI and fetches misses from a loader BitmapScanner
 * resolved by service id. Misses are stored; readIfAvailable only looks in the map and never
 * loads.
 */
public class ImageCache implements BitmapScanner {

	private static final String TAG = "ImageCache";
	
	private final int loaderService;

	public ImageCache(int loaderService) {
		this.loaderService = loaderService;
	}

	/**
	 * Weak keys let an entry vanish once its URI key object is no longer strongly held elsewhere;
	 * lookups match by equals while the entry lives.
	 */
	Map<URI, Bitmap> map = Collections.synchronizedMap(new WeakHashMap<URI, Bitmap>());

	@Override
	public Bitmap read(URI uri) {
		Bitmap ans = map.get(uri);
		
		BBCLog.ii(TAG,"read(): bmp: %s; uri=%s", ans, uri);
		
		if ( ans != null ) return ans;
		
		// Checking again under the map lock stops two threads that missed together from both
		// loading. The load runs while the lock is held, so other map calls wait for it.
		synchronized (map) {
			ans = map.get(uri);
			if ( ans != null ) return ans;
			
			BitmapScanner bitmapScanner = DI.getAsBitmapScanner(loaderService);
			ans = bitmapScanner.read(uri);
			
			if ( ans == null ) return null;
			
			map.put(uri, ans);
		}
		
		return ans;
	}

	@Override
	public Bitmap readIfAvailable(URI uri) {
		Bitmap ans = map.get(uri);
		
		BBCLog.ii(TAG,"readIfAvailable(): bmp: %s; uri=%s", ans, uri);
		
		return ans;
	}
	
	
}
