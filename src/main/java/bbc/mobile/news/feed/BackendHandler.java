/*
 * Gives each subclass its own looper thread: the constructor starts it, binds mHandler to it with
 * this object as callback and posts START_HANDLER first, so every handleMessage call runs on that
 * thread.
 */
package bbc.mobile.news.feed;

import android.os.Handler;
import android.os.HandlerThread;

public abstract class BackendHandler implements Handler.Callback {
	private static final String TAG = "BackendHandler";
	
	protected Handler mHandler;
    protected String mName;
    protected static final int START_HANDLER = 1;
	
	public BackendHandler(String name) {
		mName = name;

		// create handler object
		HandlerThread handlerThread = new HandlerThread("BackendHandler:"
				+ mName);
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper(), this);

		// boot the handler
		mHandler.obtainMessage(START_HANDLER).sendToTarget();

	}

	/**
	 * Stops the looper, and messages still queued are discarded.
	 */
	public void quit() {
		mHandler.getLooper().quit();
	}

}
