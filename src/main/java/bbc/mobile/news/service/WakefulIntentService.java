/*
 * Keeps the device partly awake while a subclass's IntentService work runs. sendWakefulWork
 * acquires a shared partial wakelock and starts the service with an extra saying the lock is
 * already held. onStart acquires the lock itself for starts that lack that extra. onHandleIntent
 * runs onWakefulHandleIntent and then releases once. The one static lock is created lazily under a
 * class lock and counts references, so every acquire must meet exactly one release.
 */
package bbc.mobile.news.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

/**
 * <div class="en">A helper class to aid in creating services that are able to
 * handle long tasks against a wakelock.</div>
 * 
 * <div class="de">Wakelock Hilfsklasse</div>
 */
public abstract class WakefulIntentService extends IntentService 
{
	/**
	 * A single static lock is shared by every subclass and every start.
	 */
	private static WakeLock mLock = null;

	public WakefulIntentService (String name) 
	{
		super (name);
	}

	/**
	 * The first caller's context creates the lock. Later calls return that same lock, whatever
	 * context they pass.
	 */
	private static WakeLock getLock (Context context) 
	{
		synchronized (WakefulIntentService.class) 
		{
			if (mLock == null) 
			{
				PowerManager mgr = (PowerManager) context.getSystemService (Context.POWER_SERVICE);
				mLock = mgr.newWakeLock (PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
				// The lock is reference counted, so each acquire needs one matching release.
				mLock.setReferenceCounted(true);
			}
		}
		return mLock;
	}

	public static void sendWakefulWork (Context context, final Intent intent) 
	{
		// The lock is acquired before startService so the device stays awake until the intent is
		// handled.
		getLock (context).acquire();
		// The boolean extra, keyed by the class name, tells onStart that this start already holds
		// a reference.
		context.startService (intent.putExtra (LOCK_NAME, true));
	}

	protected final void onHandleIntent (final Intent intent) 
	{
		try {
			onWakefulHandleIntent (intent);
		} finally {
			try {
				// Releasing a reference-counted lock that is not held throws, and that is
				// swallowed here.
				getLock(this).release();
			} catch (Exception e) {
				// Do nothing.
			}
		}
	}

	/**
	 * Handle the intent whilst declaring control underside of a wakelock,
	 * released upon onWakefulHandleIntent() returning
	 *  
	 * @param intent The triggering intent
	 */
	protected abstract void onWakefulHandleIntent (Intent intent);

	public void onStart(Intent intent, int startId) 
	{
		// Covers starts that did not come through sendWakefulWork, as their intents carry no
		// LOCK_NAME extra. It is paired with the release in onHandleIntent.
		if (!intent.getBooleanExtra(LOCK_NAME, false))
			getLock(this).acquire();
		
		super.onStart(intent, startId);
	}

	/**
	 * Used both as the wakelock tag and as the key of the extra.
	 */
	private static final String LOCK_NAME = WakefulIntentService.class.getName();
}
