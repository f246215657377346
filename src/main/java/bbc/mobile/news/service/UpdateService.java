package bbc.mobile.news.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import bbc.glue.io.ReadStrategy;
import bbc.glue.utils.BBCLog;
import bbc.glue.utils.DateUtils;
import bbc.mobile.news.AtomCallback;
import bbc.mobile.news.R;
import bbc.mobile.news.feed.FeedManager;
import bbc.mobile.news.feed.FeedRequest;
import bbc.mobile.news.model.AvCarousel;
import bbc.mobile.news.model.Category;
import bbc.mobile.news.model.Config;
import bbc.mobile.news.model.Feed;
import bbc.mobile.news.model.Ticker;
import bbc.mobile.news.util.GlobalSettings;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;

/**
 *  <p>WakefulIntentService used for performing periodic
 *  updates of the content.</p>
 *  
 *  <p>This service (and its descendants) may be used for many
 *  needs.  Typically it works off boot and alarm intents, checking
 *  for network connectivity, and has the atom iterfaces implemented to 
 *  report back the status of its feed downloads.</p>
 * 
 */
public class UpdateService extends WakefulIntentService implements AtomCallback 
{

	private static final String TAG = "UpdateService";
	
	/** The Intent key to get the reason for the calling this service */
    public static final String BDL_KEY_UPDATE_CACHE = "BdlUpdateCache"; 
	public static final int WORK_BOOT_RECEIVED = 1;
	public static final int WORK_ALARM_RECEIVED = 2;
	public static final int WORK_UPDATE_PROGRESS = 3;
	public static final int WORK_UPDATE_CACHE = 4;
	public static final long INTERVAL_MINUTE = 60000;
	public static final long INTERVAL_DAY = INTERVAL_MINUTE * 60 * 24;
	/**
	 * Set by onWakefulHandleIntent and cleared only by finishService. While it is true, later
	 * intents are ignored, so only one update runs at a time across all instances.
	 */
	private static boolean IS_SERVICE_RUNNING  = false;
	private FeedManager mFeedManager;
	protected Handler mHandler;
	private OnProgressListener mUpdateProgress;
	/**
	 * Stays -1 until a config arrives. requestFeeds then resets it to 0 and counts each queued
	 * feed.
	 */
	private int mTotalFeedCount = -1;
	private int mReceivedFeeds = 0;
	private Notification mUpdateNotify;
	private Config mConfig;
	private boolean mIsNotificationsEnabled = true;

	/**
	 *  A progress update from the UpdateService
	 */
	private interface OnProgressListener 
	{
		void onProgress (int noOfFeeds, int feedCount);
	}
	
	/**
	 * Cancels the alarms for an UpdateService
	 * @param context
	 * @param clazz
	 */
	public static void cancelAlarms (Context context, Class<?> clazz)
	{
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel (getAlarmPendingIntent (context, clazz));
	}
	
	/**
	 * Create a start iItent for this service
	 * @param context
	 * @param clazz
	 * @param intentKey
	 * @return
	 */
	public static Intent createStartIntent (final Context context, final Class<?> clazz, final int intentKey)
	{
		return new Intent (context, clazz).putExtra (BDL_KEY_UPDATE_CACHE, intentKey);
	}
	
	/**
	 * Accessor method for 'advert feed', a text feed built from the flagpole URL
	 * @return the feed, or null if the URL is invalid
	 */
	private Feed getAdFlagpoleFeed ()
	{
		try 
		{
			return new Feed ("text", new URI (getString (R.string.add_flagpole_url)));
		}
		catch (URISyntaxException exception) 
		{
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * Based on the supplied context and class, the repeatable alarm used for timed-updates
	 * @param context
	 * @param clazz
	 * @return
	 */
	public static PendingIntent getAlarmPendingIntent (Context context, Class<?> clazz)
	{
		// The intent carries only the component, with request code 0, so the same context and
		// class always yield a matching PendingIntent. That is how cancelAlarms and
		// scheduleUpdateService find the alarm set earlier.
		return PendingIntent.getBroadcast (context, 0, new Intent (context, clazz), 0);
	}

	/** the notification handler used by the downloading feeds to 
	 * report their progress.<br>
	 * Progress reports update the notification countdown, and 
	 * dispatch the download-complete notification when feed count is
	 * satisfied.
	 */
	public UpdateService() 
	{
		super("UpdateService");
		// A no-argument Handler binds to the looper of the constructing thread. Feed callbacks
		// therefore run there, not on the IntentService worker thread.
		mHandler = new Handler() 
		{
			public void handleMessage (Message msg)
			{
				final ReadStrategy readStrategy = FeedRequest.getMessageReadStrategy (msg);
				final int requestMethod = FeedRequest.getMessageRequestMethod (msg);
				// Each message code maps to one callback. Unknown codes are dropped without
				// counting toward progress.
				switch (msg.what) 
				{
					case FeedManager.CONFIG_FEED_SUCCESS: 	onConfigSuccess ((Config)msg.obj, readStrategy, requestMethod);			break;
					case FeedManager.CONFIG_FEED_FAILED: 	onConfigFailed ((Config)msg.obj, readStrategy, requestMethod);			break;
					case FeedManager.ATOM_FEED_SUCCESS: 	onAtomSuccess ((Category)msg.obj, readStrategy, requestMethod);			break;
					case FeedManager.ATOM_FEED_FAILED: 	onAtomFailed ((Feed)msg.obj, readStrategy, requestMethod);				break;
					case FeedManager.TICKER_FEED_SUCCESS:		onTickerSuccess ((Ticker)msg.obj, readStrategy, requestMethod);			break;
					case FeedManager.TICKER_FEED_FAILED: 	onTickerFailed ();																break;
					case FeedManager.TEXT_FEED_SUCCESS: 	onTextSuccess ((String)msg.obj, readStrategy, requestMethod);			break;
					case FeedManager.TEXT_FEED_FAILED: 	onTextFailed ();																break;
					case FeedManager.AV_DIALOG_FEED_SUCCESS:	onAvDialogSuccess ((AvCarousel)msg.obj, readStrategy, requestMethod);			break;
					case FeedManager.AV_DIALOG_FEED_FAILED: 	onAvDialogFailed ();															break;
				}
			}
		};

		mUpdateProgress = new OnProgressListener() 
		{
			@Override
			public void onProgress (final int noOfFeeds, final int feedCount) 
			{
				BBCLog.d(TAG, "Update progress: noOfFeeds:" + noOfFeeds + " feedCount:" + feedCount);
				// Progress is shown only once the start notification exists, the total is positive
				// and the received count has not passed it.
				if (mUpdateNotify != null && noOfFeeds > 0 && feedCount <= noOfFeeds)
				{
					if (mIsNotificationsEnabled)
						NotifyFactory.dispatchDownloadUpdate (UpdateService.this, mUpdateNotify, mTotalFeedCount, mReceivedFeeds);
				}
				
				// Completion needs an exact match. With a ticker, 3 category feeds and the AV feed
				// the total is 5, so the 5th callback finishes the service.
				if (noOfFeeds == feedCount)
				{
					if (mIsNotificationsEnabled)
						NotifyFactory.dispatchUpdateComplete (UpdateService.this);
					finishService ();
				}
			}
        };
    }

	/**
	 * Periodic method for restarting content update pulse has been stopped for some reason
	 * @param context
	 * @param clazz
	 */
	public static void rescheduleUpdateService (final Context context, final Class<?> clazz)
	{
		long alarmInterval = GlobalSettings.getAlarmIntervalMillis (context);
		long alarmTime = GlobalSettings.getAlarmTimeMillis (context);
		BBCLog.i (TAG, "rescheduleUpdateService() alarmInterval:" + alarmInterval + " alarmTime:" + alarmTime + " class:" + clazz);
		// A non-positive interval leaves any existing alarm untouched.
		if (alarmInterval > 0)
		{
			scheduleUpdateService (context, clazz, alarmTime, alarmInterval);
			BBCLog.d (TAG, "Update service schedualed from boot receiver");
		}
	}
	
	/**
	 * Sets up the periodic update alarm
	 * @param context
	 * @param clazz
	 * @param alarmTime
	 * @param alarmInterval
	 */
	public static void scheduleUpdateService (final Context context, final Class<?> clazz, final long alarmTime, final long alarmInterval) 
	{
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = getAlarmPendingIntent (context, clazz);
		// Cancelling first means a non-positive interval leaves no alarm at all.
		alarmManager.cancel (pendingIntent);
		if (alarmInterval > 0) 
		{
			// Compute when to start the repeated alarm so that it is the next alarmTime
			long currentTime = System.currentTimeMillis();
			// Worked example for an alarmTime at or before now: alarmTime 09:00, interval 60 min,
			// now 10:20. That gives 80 % 60 = 20, so the next trigger is 40 min away, at 11:00.
			long timeSinceAlarmTime = currentTime - alarmTime;
			// The remainder is kept in 0..alarmInterval-1, also for an alarmTime after now.
			long nextTriggerInterval = alarmInterval - (((timeSinceAlarmTime % alarmInterval) + alarmInterval) % alarmInterval);
			if (nextTriggerInterval == 0)
				nextTriggerInterval = alarmInterval;
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis (currentTime + nextTriggerInterval);
			BBCLog.d (TAG, "scheduleUpdateService() updating alarm to " + (alarmInterval / 1000) 
					+ " seconds. Set for " + DateUtils.getShortFormattedDate (context, cal));
			// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
			alarmManager.setRepeating (AlarmManager.RTC_WAKEUP, currentTime + nextTriggerInterval, alarmInterval, pendingIntent);
		} 
		else 
		{
			BBCLog.d (TAG, "scheduleUpdateService() ERROR - updateInterval was:" + 
					  (alarmInterval / 1000) + " seconds.");
			BBCLog.d (TAG, "scheduleUpdateService() update not schedualed seconds.");
		}
    }

	/**
	 * Signify that work is finished and stop the service.
	 */
	public void finishService () 
	{
		BBCLog.i (TAG, "finishService()...");
		// The flag is cleared before stopping so the next intent can start a new run.
		IS_SERVICE_RUNNING = false;
		stopSelf();
	}

	/**
	 * Request the bootstrap config if a feed manager is available
	 * @param intent
	 */
	private void onUpdateFeeds (final Intent intent) 
	{
		if (mFeedManager != null)
			requestBootstrapConfig (ReadStrategy.FORCE);
	}

	/**
	 * Placeholder for clearing the cache; currently does nothing.
	 * @param intent
	 */
	private void onClearCache (final Intent intent) 
	{
	}
	
	/**
	 * Clear the existing cad, and fill with the bootstrap update information
	 * @param readStrategy
	 */
	private void requestBootstrapConfig (final ReadStrategy readStrategy) 
	{
		// Clearing first makes the bootstrap feed the only one fetched.
		mFeedManager.clear();
		mFeedManager.addBootstrapFeed (this, mHandler, readStrategy, 0);
		mFeedManager.fetch();
	}

	/**
	 * Called when network communication is open, and there is access to the 
	 * external bootstrap config file
	 * @param config
	 * @param readStrategy
	 * @param requestMethod
	 */
	@Override
	public void onConfigSuccess (final Config config, final ReadStrategy readStrategy, final int requestMethod) 
	{
		mConfig = config;
		mTotalFeedCount = 0;
		requestFeeds (ReadStrategy.FORCE);
	}

	@Override
	public void onConfigFailed (final Config config, final ReadStrategy readStrategy, final int requestMethod) 
	{
		BBCLog.i (TAG, "BCC News update service failed to receive config file... finishing.");
		finishService();
	}

	/**
	 * Gather the feeds for the newly received ticker, and all
	 * sub-categories of this channel.
	 * 
	 * @param readStrategy The retrieval / caching order to work with
	 */
	protected void requestFeeds (final ReadStrategy readStrategy) 
	{
		if (mConfig != null) 
		{
			// The counters are reset before queuing. The total is 1 ticker, plus each config feed,
			// plus 1 AV feed, plus the optional advert feed. Each callback below adds one to the
			// received count.
			mTotalFeedCount = 0;
			mReceivedFeeds = 0;
			
			mFeedManager.clear();
			mFeedManager.addTickerFeed (new Feed ("Ticker Feed", mConfig.getTickerUrl()), mHandler, readStrategy, 0);
			mTotalFeedCount++;
			
			for (final Feed feed : mConfig.getFeeds()) 
			{
				mFeedManager.addCategoryFeed (feed, mHandler, readStrategy, 0);
				mTotalFeedCount++;
			}

			mFeedManager.addAvDialogFeed (mConfig.getmAvDialogUrl(), this, mHandler, readStrategy, 0);
			mTotalFeedCount++;
			
			if (GlobalSettings.isWorldWide()) 
			{
				// A malformed flagpole URL skips the advert feed, so it is not counted in the
				// total.
				Feed advertFeed = getAdFlagpoleFeed();
				if (advertFeed != null) 
				{
					mFeedManager.addTextFeed (advertFeed, mHandler, readStrategy, 0);
					mTotalFeedCount++;
				}
			}
			
			mFeedManager.fetch();
			// If notifications are disabled, mUpdateNotify stays null and no progress is shown.
			if (mIsNotificationsEnabled)
				mUpdateNotify = NotifyFactory.dispatchUpdateStarted (getApplicationContext(), mTotalFeedCount);
		}
	}

	@Override
	public void onAtomSuccess (Category category, final ReadStrategy readStrategy, final int requestMethod) 
	{
		// Successes and failures both count, so one failed feed still lets the run reach the total
		// and finish.
		mUpdateProgress.onProgress (mTotalFeedCount, ++mReceivedFeeds);
	}

	@Override
	public void onAtomFailed (Feed feed, final ReadStrategy readStrategy, final int requestMethod) 
	{
		mUpdateProgress.onProgress (mTotalFeedCount, ++mReceivedFeeds);
	}

	@Override
	public void onTickerSuccess (Ticker ticker, final ReadStrategy readStrategy, final int requestMethod) 
	{
		mUpdateProgress.onProgress (mTotalFeedCount, ++mReceivedFeeds);
	}

	@Override
	public void onTickerFailed () 
	{
		mUpdateProgress.onProgress (mTotalFeedCount, ++mReceivedFeeds);
	}

	@Override
	public void onAvDialogSuccess (AvCarousel avDialog, final ReadStrategy readStrategy, final int requestMethod) 
	{
		mUpdateProgress.onProgress (mTotalFeedCount, ++mReceivedFeeds);
	}

	@Override
	public void onAvDialogFailed () 
	{
		mUpdateProgress.onProgress (mTotalFeedCount, ++mReceivedFeeds);
	}

	@Override
	public void onTextSuccess (String text, final ReadStrategy readStrategy, final int requestMethod) 
	{
		mUpdateProgress.onProgress (mTotalFeedCount, ++mReceivedFeeds);
	}

	@Override
	public void onTextFailed () 
	{
		mUpdateProgress.onProgress (mTotalFeedCount, ++mReceivedFeeds);
	}

	/**
	 * Boot intent.
	 * Other start methods not used by news app
	 * @param intent
	 */
	public void onBootReceived (final Intent intent) 
	{
		BBCLog.d (TAG, "handle BootReceived");
		finishService();
	}

	public void onUpdateReceived (final Intent intent) 
	{
		// The setting is re-read on every update, so a change applies from the next run.
		mIsNotificationsEnabled = GlobalSettings.isNotificationsEnabled (this);
		BBCLog.d (TAG, "onUpdateReceived()...");
		ConnectivityManager connectionManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
		// Without an active connection the service finishes without fetching anything.
		if (networkInfo != null && networkInfo.isConnected()) 
		{
			// A new FeedManager is made for each run, which satisfies the null check in
			// onUpdateFeeds.
			mFeedManager = new FeedManager();
			onUpdateFeeds (intent);
			onClearCache (intent);
		}
		else
		{
			BBCLog.i (TAG, "BCC News update service failed to receive config file... finishing.");
			finishService();
		}
	}

	
	@Override
	protected void onWakefulHandleIntent (final Intent intent) 
	{
		synchronized (this) 
		{
			BBCLog.i (TAG, "onWakefulHandleIntent()");
			// When a run is already in progress the intent is dropped. The base class still
			// releases the wake lock.
			if (!IS_SERVICE_RUNNING)
			{
				IS_SERVICE_RUNNING = true;
				Bundle extras = intent.getExtras();
	
				// Test for no wake intent
				if (extras == null || !extras.containsKey(BDL_KEY_UPDATE_CACHE)) 
				{
					BBCLog.i (TAG, "Dbl_Key_Updadte_cache not found!");
					IS_SERVICE_RUNNING = false;
					return;
				}
				
				switch (extras.getInt (BDL_KEY_UPDATE_CACHE)) 
				{
					case WORK_BOOT_RECEIVED: 	onBootReceived (intent);		break;
					case WORK_ALARM_RECEIVED: 	onUpdateReceived (intent);	break;
					// Codes other than boot and alarm, including WORK_UPDATE_PROGRESS and
					// WORK_UPDATE_CACHE, only clear the running flag here.
					default: 						IS_SERVICE_RUNNING = false;	return;
				}
			}
		}
	}
}
