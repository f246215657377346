/*
 * Draws a remote image as this view's background, falling back to a placeholder bitmap shared by
 * every instance. setImageURL records the wanted URL and hands it to one ImageHandler shared by
 * all instances. updateImage then accepts a bitmap only if its URL still equals the recorded one.
 * When uiThread is true, drawing is posted to mHandler instead of done directly.
 */
package bbc.mobile.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import bbc.glue.utils.BBCLog;
import bbc.mobile.news.R;
import bbc.mobile.news.feed.ImageHandler;

import java.net.URL;

public class NewsImageView extends View implements ImageViewCallback {

	private static final String TAG = "NewsImageView";
	
	/**
	 * Loaded from resources by the first constructed view and reused by all later ones.
	 */
	private static Bitmap mPlaceholderBitmap;
	
	private static final ImageHandler mImageHandler = new ImageHandler("NewsImageView-ImageHandler");
	
	private static final int SHOW_PLACEHOLDER = 0x01;
	private static final int UPDATE_BITMAP = 0x02;
	
	private NewsImageView loggingImageView;
	
	/**
	 * Created on the constructing thread, so messages run on that thread's looper; UPDATE_BITMAP
	 * reads mBitmap when handled, not when sent.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW_PLACEHOLDER:
					setImageBitmap(mPlaceholderBitmap);
					break;
				case UPDATE_BITMAP:
					setImageBitmap(mBitmap);
					break;
				default:
				}
		}
	};

	private URL mUrl;
	private Bitmap mBitmap;
	
	public NewsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (mPlaceholderBitmap == null) {
			Drawable d = context.getResources().getDrawable(R.drawable.thumbnail_placeholder);
			mPlaceholderBitmap = ((BitmapDrawable)d).getBitmap();
		}
		
		// The field is per instance and starts null, so each view takes itself here and every
		// instance logs.
		if (loggingImageView == null) {
			loggingImageView = this;
		}
	}
	
	private void setImageBitmap(Bitmap bmp) {
		setBackgroundDrawable(new BitmapDrawable(bmp));
	}

	public URL getUrl() {
		return mUrl;
	}

	public void setImageURL(URL url) {
		if (url != null) {
			mUrl = url;
			mImageHandler.getImage(this, mUrl, false);
			
			if (loggingImageView == this) {
				BBCLog.i(TAG, "setImagURL() " + url.toString());
			}
		} else {
			showPlaceholder(false);
			
			if (loggingImageView == this) {
				BBCLog.i(TAG, "setImagURL() showing placeholder url null!");
			}
		}
	}

	public void showPlaceholder(boolean uiThread) {
		if (uiThread) {
			Message msg = mHandler.obtainMessage(SHOW_PLACEHOLDER);
			mHandler.sendMessage(msg);
			
			mBitmap = mPlaceholderBitmap;
		} else {
			setImageBitmap(mPlaceholderBitmap);
			
			mBitmap = mPlaceholderBitmap;
		}
	}
	
	public void updateImage(URL url, Bitmap bitmap, boolean uiThread) {
		if (loggingImageView == this) {
			BBCLog.i(TAG, "updateImage() called " + url);
		}
			
		if (uiThread) {
			// A bitmap for a URL other than the current one is dropped, for example one requested
			// before a later setImageURL call.
			if ((bitmap != null) && (url != null) && (mUrl != null) && mUrl.equals(url)) {
				mBitmap = bitmap;
				
				Message msg = mHandler.obtainMessage(UPDATE_BITMAP);
				mHandler.sendMessage(msg);
			}
		} else {
			if ((bitmap != null) && (url != null) && (mUrl != null) && mUrl.equals(url)) {
				mBitmap = bitmap;
				
				this.setImageBitmap(mBitmap);
			}
		}
	}
}
