/*
 * Contract for a view that receives a bitmap or a placeholder for a URL.
 */
package bbc.mobile.news.view;

import android.graphics.Bitmap;

import java.net.URL;

public interface ImageViewCallback {
	void updateImage(URL url, Bitmap bitmap, boolean uiThread);
	
	void showPlaceholder(boolean uiThread);
	
	void setImageURL(URL url);
	
	URL getUrl();
}
