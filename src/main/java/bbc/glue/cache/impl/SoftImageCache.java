package bbc.glue.cache.impl;

import android.graphics.Bitmap;

import bbc.glue.io.BitmapScanner;
import bbc.glue.ioc.DI;
import bbc.glue.utils.BBCLog;

import java.lang.ref.SoftReference;
import java.net.URI;
import java.util.Hashtable;

/**
 * Caches loaded bitmaps behind SoftReferences in a Hashtable, so the garbage collector may clear
 * them under memory pressure. A cleared or missing entry is reloaded through a loader scanner
 * resolved by service id, and the new reference replaces the old one. Entries whose bitmap was
 * cleared stay in the map until they are reloaded.
 */
public class SoftImageCache implements BitmapScanner {

	private static final String TAG = "SoftImageCache";
	
	private final int loaderService;

	public SoftImageCache(int loaderService) {
		this.loaderService = loaderService;
	}

	Hashtable<URI, SoftReference<Bitmap>> map = new Hashtable<URI, SoftReference<Bitmap>>();

	@Override
	public Bitmap read(URI uri) {
		SoftReference<Bitmap> ref = map.get(uri);
		Bitmap ans = null;
		if (ref != null) ans = ref.get();
		
		BBCLog.ii(TAG,"read(): bmp: %s; uri=%s", ans, uri);
		
		if ( ans != null ) return ans;
		
		// No lock spans the load, so two threads missing the same URI may both load it, and the
		// later put wins.
		BitmapScanner bitmapScanner = DI.getAsBitmapScanner(loaderService);
		ans = bitmapScanner.read(uri);

		// countBitmaps walks the whole map on every load, so this log costs time in proportion to
		// the cache size.
		BBCLog.ii(TAG,"read(): (loaded) bmp: %s; cache.size: %d; cache.bmp.size: %d; uri=%s", ans, map.size(), countBitmaps(), uri);		
			
		if ( ans == null ) return null;

		ref = new SoftReference<Bitmap>(ans);
		map.put(uri, ref);
		return ans;
	}
	
	@Override
	public Bitmap readIfAvailable(URI uri) {
		SoftReference<Bitmap> ans = map.get(uri);
		// Returns null both for an unknown URI and for one whose bitmap the collector has cleared;
		// it never loads.
		if ( ans == null ) {
			BBCLog.ii(TAG,"readIfAvailable(): bmp: %s; uri=%s", ans, uri);
			return null;
		}
		final Bitmap bmp = ans.get();
		BBCLog.ii(TAG,"readIfAvailable(): bmp: %s; uri=%s", bmp, uri);
		return bmp;
	}

	private int countBitmaps() {
		int ans = 0;
		// Hashtable methods lock on the table, but iterating its values does not, so the loop
		// holds that lock to keep puts out while it counts.
		synchronized (map) {
			for ( SoftReference<Bitmap> sb: map.values() ) {
				if ( sb==null || sb.get() == null ) continue;
				ans++;
			}
		}
		return ans;
	}
}
