/*
 * Gives bitmap access through the DI bitmap cache and manages the bitmap file cache. get and
 * getIfAvailable both read from the scanner under BITMAP_CACHE. The size check and the cleanup
 * both use the object under BITMAP_FILE_CACHE_OPTIMIZER, once as a CacheOptimizer and once as a
 * Runnable.
 */
package bbc.mobile.news.webclient;

import android.graphics.Bitmap;

import bbc.glue.io.CacheOptimizer;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;

import java.net.URI;

/**
 * This class provides easy-to-use mechanisms for getting
 * bitmaps through the bitmap cache.
 */
public class BitmapManager {

    /**
     * In kilobytes, as it is compared with getCacheSpaceInKb: 7 * 1024 = 7168 KB, or 7 MB.
     */
    private static final int CACHE_UPPER_LIMIT = 7 * 1024;

    private static final String TAG = "BitmapManager";

    /**
     * @param uri The location to load the Bitmap from.
     * @return The bitmap loaded.
     */
    public static final Bitmap get(final URI uri) {
        return DI.getAsBitmapScanner(NewsServiceConstants.BITMAP_CACHE).read(uri);
    }

    public static final long getCacheSize() {
        return ((CacheOptimizer) DI.get(NewsServiceConstants.BITMAP_FILE_CACHE_OPTIMIZER)).getCacheSpaceInKb();
    }

    public static final Bitmap getIfAvailable(final URI uri) {
        return DI.getAsBitmapScanner(NewsServiceConstants.BITMAP_CACHE)
                .readIfAvailable(uri);
    }

    /**
     * The comparison is strict: a reported size of 7168 KB gives false and 7169 KB gives true.
     */
    public static final boolean isCacheOverLimit() {
        if (BitmapManager.getCacheSize() > BitmapManager.CACHE_UPPER_LIMIT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each call starts a new thread and returns at once, so the cache may still be over the limit
     * right after this returns.
     */
    public static final void optimizeCache() {
        final Runnable runnable = DI.getAsRunnable(NewsServiceConstants.BITMAP_FILE_CACHE_OPTIMIZER);
        final Thread thread = new Thread(runnable);
        thread.start();
    }
}
