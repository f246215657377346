/*
 * Declares two ways to obtain a Bitmap for a given URI.
 */
package bbc.glue.io;

import android.graphics.Bitmap;

import java.net.URI;

public interface BitmapScanner {
	Bitmap read(URI uri);

	Bitmap readIfAvailable(URI uri);
}
