/*
 * Loads bitmaps for image views in two stages. getImage checks the memory cache on the caller's
 * thread and either updates the view at once or shows a placeholder and posts GET_IMAGE. The
 * handler thread then rechecks the cache and falls back to BitmapManager.get, holding the view
 * only weakly while the message is queued.
 */
package bbc.mobile.news.feed;

import android.graphics.Bitmap;
import android.os.Message;

import bbc.glue.utils.BBCLog;
import bbc.mobile.news.view.ImageViewCallback;
import bbc.mobile.news.webclient.BitmapManager;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.net.URL;

public class ImageHandler extends BackendHandler
{
	protected static final String TAG = "ImageHandler";
	
	protected static final int GET_IMAGE = 2;
	private boolean mFetchedSuccessful = false;
	private Bitmap mBitmap;
	
	private class MessageParams
	{
		private URL mUrl;
		private WeakReference<ImageViewCallback> mImageViewRef;
		
		public MessageParams(WeakReference<ImageViewCallback> imageViewRef, URL url)
		{
			mUrl = url;
			mImageViewRef = imageViewRef;
		}
	}
	
	public ImageHandler(String name)
	{
		super(name);
	}
	
	
	public void getImage(ImageViewCallback view, URL url, boolean forceRefresh)
	{
		BBCLog.i(TAG, "getImage() called " + url);
		Bitmap bitmap = null;
			
		try
		{
			// A malformed URL leaves bitmap null, so it is treated as a miss and queued. The
			// handler thread then fails the same conversion and delivers nothing.
			bitmap = BitmapManager.getIfAvailable(url.toURI());
		}
		catch (URISyntaxException e)
		{	}
		
		if (bitmap != null)
		{
			BBCLog.i(TAG, "bitmap received from memory cache!");
			view.updateImage(url, bitmap, false);
		}
		else
		{
			if (mHandler != null)
			{
				view.showPlaceholder(false);
				BBCLog.i(TAG, "bitmap missed from memory cache");
				
				MessageParams p = new MessageParams(new WeakReference<ImageViewCallback>(view), url); 
				mHandler.sendMessage(mHandler.obtainMessage(GET_IMAGE, p));
			}
		}
	}

	@Override
	public boolean handleMessage(Message message)
	{
		switch (message.what)
		{			
			case START_HANDLER:
			{
				BBCLog.i(TAG, mName + " Started...");
				break;
			}

			case GET_IMAGE:
			{
				MessageParams params = (MessageParams) message.obj;
				// This is null when the view was garbage-collected while the message waited. The
				// load is then abandoned after the cache check.
				ImageViewCallback callback = params.mImageViewRef.get();
				URL url = params.mUrl;

				mFetchedSuccessful = false;
				mBitmap = null;
				
				if (url == null)
				{
					return true;
				}

				try
				{
					mBitmap = BitmapManager.getIfAvailable(url.toURI());
				}
				catch (URISyntaxException e)
				{
				}


				if (callback == null)
				{
					return true;
				}
				else if (mBitmap != null)
				{
					// The view may since have been bound to another URL, so a cached bitmap is
					// delivered only while its URL still matches.
					if (callback.getUrl().equals(url))
					{
						callback.updateImage(url, mBitmap, true);
					}
				}
				else // not in the memory cache, load it through the BitmapManager
				{

					try
					{
						// An out-of-memory error leaves mBitmap null, so the view is not updated.
						mBitmap = BitmapManager.get(url.toURI());
					}
					catch (URISyntaxException e)
					{
					}

					catch (OutOfMemoryError e)
					{ // Caught OOM

					}

					mFetchedSuccessful = (mBitmap != null);
					
					if (mFetchedSuccessful)
					{
						// update the main display
						callback.updateImage(url, mBitmap, true);
					}
				}
					
				break;
			}
		}

		return true;
	}
}
