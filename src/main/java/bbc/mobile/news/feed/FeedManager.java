/*
 * Collects FeedRequests in a list guarded by the object lock. On fetch it posts one GET_FEED
 * message per request to its own handler thread, where each request's fetch runs in turn and
 * reports to the receiver Handler given when the request was added. The list survives a fetch, so
 * later fetch or reloadAllFeeds calls load the same set again. clear empties the list and drops
 * pending messages, and reloadAllFeeds calls ArticleCarouselManager.reloadAll and then fetch on a
 * fresh background thread.
 */
package bbc.mobile.news.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import bbc.glue.io.ReadStrategy;
import bbc.glue.utils.BBCLog;
import bbc.glue.utils.StringUtils;
import bbc.mobile.news.model.Feed;
import bbc.mobile.news.util.GlobalSettings;
import bbc.mobile.news.webclient.ArticleCarouselManager;

import java.net.URI;
import java.util.ArrayList;

public class FeedManager extends BackendHandler
{
	/**
	 * The SUCCESS and FAILED codes are what FeedRequest sends to the receiver Handlers passed to
	 * the add methods.
	 */
	public static final int CONFIG_FEED_REQUEST = 0;
	public static final int CONFIG_FEED_SUCCESS = 1;	
	public static final int CONFIG_FEED_FAILED = 2;	
	
	public static final int ATOM_FEED_REQUEST = 3;
	public static final int ATOM_FEED_SUCCESS = 4;	
	public static final int ATOM_FEED_FAILED = 5;	
	
	public static final int TICKER_FEED_REQUEST = 6;
	public static final int TICKER_FEED_SUCCESS = 7;
	public static final int TICKER_FEED_FAILED = 8;
	
	public static final int TEXT_FEED_REQUEST = 9;
	public static final int TEXT_FEED_SUCCESS = 10;
	public static final int TEXT_FEED_FAILED = 11;
	
	public static final int AV_DIALOG_FEED_REQUEST = 12;
	public static final int AV_DIALOG_FEED_SUCCESS = 13;
	public static final int AV_DIALOG_FEED_FAILED = 14;

	private static final String TAG = "FeedManager";
	/**
	 * Internal code, used only on this manager's own handler.
	 */
	private static final int GET_FEED = 2;
	
	/**
	 * After construction this list is touched only inside synchronized(this) blocks.
	 */
	private ArrayList<FeedRequest> mRequestTasks;
	private Thread mReloadThread ;
	
	
	
	public FeedManager()
	{
		super("FeedManager");
		
		mRequestTasks = new ArrayList<FeedRequest>();
		
		// Runs on its own thread, not the handler thread. A Thread can be started once, so
		// reloadAllFeeds runs it on a new Thread each time.
		mReloadThread = new Thread()
		{
			public void run()
			{
				ArticleCarouselManager.reloadAll();
				fetch();
			}
		};
	}

	private void removeAllMessages()
	{
		mHandler.removeMessages(GET_FEED);
		mHandler.removeMessages(CONFIG_FEED_REQUEST);
		mHandler.removeMessages(ATOM_FEED_REQUEST);
		mHandler.removeMessages(TICKER_FEED_REQUEST);
		mHandler.removeMessages(TEXT_FEED_REQUEST);
		mHandler.removeMessages(AV_DIALOG_FEED_REQUEST);
	}
	
	/**
	 * There is no duplicate check here, unlike addTextFeed, so the same URI added twice is fetched
	 * twice on every fetch.
	 */
	public void addAvDialogFeed(URI uri, Context context, Handler receiver, ReadStrategy readStrategy, int requestMethod)
	{
		synchronized (this)
		{
			Feed feed = new Feed("AVDialog",uri);
			FeedRequest task = new FeedRequest(FeedRequest.AV_DIALOG, feed, receiver, readStrategy, requestMethod);
			mRequestTasks.add(task);
		}
	}
	
	public void addBootstrapFeed(Context context, Handler receiver, ReadStrategy readStrategy, int requestMethod)
	{
		synchronized (this)
		{
			// BOOTSTRAP requests load through BootstrapManager, so FeedRequest uses this URL only
			// in getUri and equals.
			Feed feed = new Feed("Bootstrap", StringUtils.toURI(GlobalSettings.getBootstrapUrl(context)));

			FeedRequest task = new FeedRequest(FeedRequest.BOOTSTRAP, feed, receiver, readStrategy, requestMethod);
			mRequestTasks.add(task);
		}
	}
	
	public void addCategoryFeed(Feed feed, Handler receiver, ReadStrategy readStrategy, int requestMethod)
	{
		synchronized (this)
		{
			FeedRequest task = new FeedRequest(FeedRequest.CATEGORY, feed, receiver, readStrategy, requestMethod);
			mRequestTasks.add(task);
		}
	}
	
	public void addTextFeed(Feed feed, Handler receiver, ReadStrategy readStrategy, int requestMethod)
	{
		synchronized (this)
		{
			FeedRequest task = new FeedRequest(FeedRequest.PLAYLIST, feed, receiver, readStrategy, requestMethod);
			//Make sure text doesnt get added twice
			if(!mRequestTasks.contains(task))
			{
				mRequestTasks.add(task);
			}
		}
	}
	
	public void addTickerFeed(Feed feed, Handler receiver, ReadStrategy readStrategy, int requestMethod)
	{
		synchronized (this)
		{
			FeedRequest task = new FeedRequest(FeedRequest.TICKER, feed, receiver, readStrategy, requestMethod);
			mRequestTasks.add(task);
		}
	}
	
	public void clear()
	{
		synchronized (this)
		{
			mRequestTasks.clear();
			removeAllMessages();
		}
	}
	
	public void fetch()
	{
		synchronized (this)
		{
			BBCLog.i(TAG, "fetch() called");
		
			// Clearing pending GET_FEED messages first keeps repeated fetch calls from queueing
			// each request twice.
			mHandler.removeMessages(GET_FEED);
			for (FeedRequest task : mRequestTasks)
			{
				mHandler.sendMessage(mHandler.obtainMessage(GET_FEED, task));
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

			case GET_FEED:
			{
				// Out-of-bounds and out-of-memory errors are swallowed so the looper keeps
				// running; that request is retried only on the next fetch.
				try {
					FeedRequest request = (FeedRequest)message.obj;
					BBCLog.i(TAG, "fetching " + request.getUri());
					
					request.fetch(); 
				}
				catch(IndexOutOfBoundsException e)
				{
					// wait until reload
				}
				catch (OutOfMemoryError e) 
				{
					// wait until reload
				}
				break;
			}

		}
		
		return true;
	}

	public void reloadAllFeeds()
	{
		// fetch only posts messages, so the feeds still load one at a time on the handler thread,
		// not on this background thread.
		new Thread(mReloadThread).start();
	}
}
