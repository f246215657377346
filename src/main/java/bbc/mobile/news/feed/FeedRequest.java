/*
 * Turns one queued feed into a model object and a Handler message. fetch picks a web-client
 * manager by request type and converts the returned DataTable or text with the static tableTo
 * methods. It then sends a FeedManager SUCCESS or FAILED code to the receiver. equals and hashCode
 * key a request on its feed URL alone, and FeedManager relies on that to spot duplicate text
 * feeds.
 */
package bbc.mobile.news.feed;

import android.os.Handler;
import android.os.Message;

import bbc.glue.data.DataMapRead;
import bbc.glue.data.DataTable;
import bbc.glue.io.ReadStrategy;
import bbc.glue.utils.BasicRuntimeException;
import bbc.mobile.news.model.Article;
import bbc.mobile.news.model.AvCarousel;
import bbc.mobile.news.model.AvItem;
import bbc.mobile.news.model.Category;
import bbc.mobile.news.model.Config;
import bbc.mobile.news.model.Feed;
import bbc.mobile.news.model.Ticker;
import bbc.mobile.news.model.TickerItem;
import bbc.mobile.news.struct.BootstrapFields;
import bbc.mobile.news.util.GlobalSettings;
import bbc.mobile.news.webclient.ArticleCarouselManager;
import bbc.mobile.news.webclient.AvDialogManager;
import bbc.mobile.news.webclient.BootstrapManager;
import bbc.mobile.news.webclient.MoiraPlaylistManager;
import bbc.mobile.news.webclient.TickerManager;
import bbc.mobile.news.webclient.impl.ArticleAttributeTransformer;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Fetches one feed of a given type with a given ReadStrategy and reports the
 * result to a Handler as a FeedManager message. The read strategy is stored
 * in arg1 and the request method in arg2 of that message.
 */
public class FeedRequest extends Thread
{
	private int mType;
	private Feed mFeed;
	/**
	 * sendMessage posts to this Handler, so results arrive on its thread, not on the thread that
	 * ran fetch.
	 */
	private Handler mHandler;
	private ReadStrategy mReadStrategy;

	/**
	 * These are the values written to arg1. Only FAST and FRESH get their own value, and any other
	 * strategy is written as READ_STRATEGY_FORCE.
	 */
	private static final int READ_STRATEGY_FAST = 0;
	private static final int READ_STRATEGY_FRESH = 1;
	private static final int READ_STRATEGY_FORCE = 2;

	public static final int REQUEST_METHOD_LOAD = 0;
	public static final int REQUEST_METHOD_REFRESH = 1;
	private int mRequestMethod = REQUEST_METHOD_LOAD;

	public static final int BOOTSTRAP = 0;
	public static final int CATEGORY = 1;
	public static final int ARTICLE = 2;
	public static final int TICKER = 3;
	public static final int PLAYLIST = 4;
	/**
	 * ARTICLE and CACHED_DATA have no branch in fetch, so a request of either type sends no
	 * message.
	 */
	public static final int CACHED_DATA = 5;
	public static final int AV_DIALOG = 6;

	public FeedRequest(int type, Feed feed, Handler handler, ReadStrategy readStrategy, int requestMethod)
	{
		mType = type;
		mFeed = feed;
		mHandler = handler;
		mReadStrategy = readStrategy;
		mRequestMethod = requestMethod;
	}

	/**
	 * Reverses setMessageReadStrategy: 0 gives FAST, 1 gives FRESH and any other arg1 gives FORCE,
	 * so a FORCE request written as 2 reads back as FORCE.
	 */
	public static final ReadStrategy getMessageReadStrategy(Message m)
	{
		switch (m.arg1)
		{
			case READ_STRATEGY_FAST:
				return ReadStrategy.FAST;
			case READ_STRATEGY_FRESH:
				return ReadStrategy.FRESH;
		}
		return ReadStrategy.FORCE;
	}

	/**
	 * Returns arg2 unchanged, which is whatever request method the constructor received.
	 */
	public static final int getMessageRequestMethod(Message m)
	{
		return m.arg2;
	}

	/**
	 * The message is obtained from the receiver so that it targets that Handler. The strategy and
	 * method are stamped into arg1 and arg2 before it is queued.
	 */
	private void sendMessage(int process, Object usr, Handler h, ReadStrategy limit, int requestMethod)
	{
		Message m = h.obtainMessage(process, usr);
		setMessageReadStrategy(m, limit);
		setMessageRequestMethod(m, requestMethod);
		m.sendToTarget();
	}

	/**
	 * Switching on a null strategy throws NullPointerException, so readStrategy must be set. Each
	 * branch overwrites the initial FAST value.
	 */
	public static final Message setMessageReadStrategy(Message m, ReadStrategy readStrategy)
	{
		int limit = READ_STRATEGY_FAST;
		switch (readStrategy)
		{
			case FAST:
				limit = READ_STRATEGY_FAST;
				break;
			case FRESH:
				limit = READ_STRATEGY_FRESH;
				break;
			default:
				limit = READ_STRATEGY_FORCE;
				break;
		}
		m.arg1 = limit;

		return m;
	}

	public static final Message setMessageRequestMethod(Message m, int requestMethod)
	{
		m.arg2 = requestMethod;

		return m;
	}

	/**
	 * Makes one AvItem per row. A table with no rows yields an empty carousel rather than null, so
	 * AV_DIALOG reports success for it.
	 */
	public static AvCarousel tableToCarousel(DataTable table)
	{
		AvCarousel carousel = new AvCarousel();
		for (int i = 0; i < table.getRowCount(); i++)
		{
			carousel.addItem(new AvItem(table, i));
		}
		return carousel;
	}

	/**
	 * An empty table gives null, which fetch turns into ATOM_FEED_FAILED. title must be non-null
	 * because it is upper-cased into the category name.
	 */
	public static Category tableToCategory(DataTable table, String title)
	{
		if (table.getRowCount() <= 0)
		{
			return null;
		}
		else
		{
			Category category = new Category();
			category.setName(title.toUpperCase());
			int articleCount = table.getRowCount();
			for (int x = 0; x < articleCount; x++)
			{
				Article article = new Article(table, x);
				category.addArticles(article);
			}

			return category;
		}
	}

	/**
	 * Scalar settings come from the table's data map, then each row is read as a Feed. A table
	 * with zero rows gives a Config with no feeds.
	 */
	public static Config tableToConfig(DataTable table)
	{
		Config config = new Config();

		DataMapRead row = table.getDataMap();
		config.setPublishedDate(row.getAsCalendar(BootstrapFields.PUBLISHED));
		config.setTickerUrl(row.getAsURI(BootstrapFields.TICKER_URI));
		config.setLiveFeedTemplateUrl(row.getAsString(BootstrapFields.LIVE_FEED_TEMPLATE_URI));
		config.setFaqUrl(row.getAsString(BootstrapFields.FAQ_URI));
		config.setFeedbackUrl(row.getAsString(BootstrapFields.FEEDBACK_URI));
		config.setConditionsUrl(row.getAsString(BootstrapFields.CONDITIONS_URI));
		config.setPrivacyUrl(row.getAsString(BootstrapFields.PRIVACY_URI));
		config.setmAvDialogUrl(row.getAsString(BootstrapFields.AV_DIALOG_URI));

		// If the transformed carousel address is not a valid URI, the setter is skipped, the trace
		// is printed and the rest of the Config is still built.
		String avcarousel = ArticleAttributeTransformer.transform_device(row.getAsString(BootstrapFields.AV_CAROUSEL_URI));
		try
		{
			config.setmAvCarouselUrl(new URI(avcarousel));
		}
		catch (URISyntaxException e)
		{
			e.printStackTrace();
		}

		config.setTickerPollingRate(row.getAsInteger(BootstrapFields.TICKER_POLLING_RATE, 300));
		config.setCopyright(row.getAsString(BootstrapFields.COPYRIGHT, "BBC"));
		config.setAdExposure(row.getAsInteger(BootstrapFields.AD_EXPOSURE, 0));

		// add the feeds contained in the config
		int feedCount = table.getRowCount();
		for (int z = 0; z < feedCount; z++)
		{
			Feed feed = new Feed(table, z);
			// A feed whose id is 18 is added only when GlobalSettings.isUk() is true; feeds with
			// any other id are always added.
			if (GlobalSettings.isUk() || feed.getId() != 18)
			{
				config.addFeed(feed);
			}
		}

		return config;
	}

	public static Ticker tableToTicker(DataTable table)
	{
		if (table.getRowCount() <= 0)
		{
			return null;
		}
		else
		{
			Ticker ticker = new Ticker();
			int itemCount = table.getRowCount();
			for (int x = 0; x < itemCount; x++)
			{
				TickerItem item = new TickerItem(table, x);
				ticker.addItem(item);
			}
			return ticker;
		}
	}

	/**
	 * Two requests match when both feeds have non-null, equal URLs; type, receiver and strategy
	 * are ignored. A missing URL on either side makes them unequal unless they are the same
	 * object, and a bare URI is compared with this feed's URL.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (null == obj)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		else if (obj instanceof FeedRequest)
		{
			Feed feed = ((FeedRequest) obj).getFeed();
			URI uri = feed == null ? null : feed.getFeedUrl();

			if (uri == null || mFeed == null || mFeed.getFeedUrl() == null)
			{
				return false;
			}

			return uri.equals(this.mFeed.getFeedUrl());
		}
		else if (obj instanceof URI)
		{
			return ((URI) obj).equals(this.mFeed.getFeedUrl());
		}

		return false;
	}

	/**
	 * Runs synchronously on the calling thread. Each of the five handled types sends one SUCCESS
	 * or FAILED message. BasicRuntimeException and IndexOutOfBoundsException from the managers or
	 * converters become the FAILED code, and any other exception propagates with no message sent.
	 */
	public void fetch()
	{

		switch (mType)
		{
			case BOOTSTRAP:
			{
				DataTable table;

				try
				{
					// BOOTSTRAP ignores mFeed and asks BootstrapManager for the personalised
					// config with this strategy.
					table = BootstrapManager.getPersonalised(mReadStrategy);

					if (table != null)
					{
						Config config = tableToConfig(table);
						sendMessage(FeedManager.CONFIG_FEED_SUCCESS, config, mHandler, mReadStrategy, mRequestMethod);
					}
					else
					{
						sendMessage(FeedManager.CONFIG_FEED_FAILED, null, mHandler, mReadStrategy, mRequestMethod);
					}

				}
				catch (BasicRuntimeException e)
				{
					sendMessage(FeedManager.CONFIG_FEED_FAILED, null, mHandler, mReadStrategy, mRequestMethod);
				}
				catch (IndexOutOfBoundsException e)
				{
					sendMessage(FeedManager.CONFIG_FEED_FAILED, null, mHandler, mReadStrategy, mRequestMethod);
				}
				break;
			}

			case CATEGORY:
			{
				DataTable table;

				try
				{
					// Category failures carry mFeed as the payload, while the other types send
					// null, so the receiver can tell which feed failed.
					table = ArticleCarouselManager.get(mFeed.getFeedUrl(), mReadStrategy);

					if (table != null)
					{
						// An empty table gives a null category and so a failure, not an empty
						// success.
						Category category = tableToCategory(table, mFeed.getTitle());
						if (category != null)
						{
							sendMessage(FeedManager.ATOM_FEED_SUCCESS, category, mHandler, mReadStrategy, mRequestMethod);
						}
						else
						{
							sendMessage(FeedManager.ATOM_FEED_FAILED, mFeed, mHandler, mReadStrategy, mRequestMethod);
						}
					}
					else
					{
						sendMessage(FeedManager.ATOM_FEED_FAILED, mFeed, mHandler, mReadStrategy, mRequestMethod);
					}

				}
				catch (BasicRuntimeException e)
				{
					sendMessage(FeedManager.ATOM_FEED_FAILED, mFeed, mHandler, mReadStrategy, mRequestMethod);
				}
				catch (IndexOutOfBoundsException e)
				{
					sendMessage(FeedManager.ATOM_FEED_FAILED, mFeed, mHandler, mReadStrategy, mRequestMethod);
				}
				break;
			}

			case TICKER:
			{
				DataTable table;

				try
				{
					table = TickerManager.get(mFeed.getFeedUrl(), mReadStrategy);

					if (table != null)
					{
						Ticker ticker = tableToTicker(table);
						if (ticker != null)
						{
							sendMessage(FeedManager.TICKER_FEED_SUCCESS, ticker, mHandler, mReadStrategy, mRequestMethod);
						}
						else
						{
							sendMessage(FeedManager.TICKER_FEED_FAILED, null, mHandler, mReadStrategy, mRequestMethod);
						}
					}
					else
					{
						sendMessage(FeedManager.TICKER_FEED_FAILED, null, mHandler, mReadStrategy, mRequestMethod);
					}
				}
				catch (BasicRuntimeException e)
				{
					sendMessage(FeedManager.TICKER_FEED_FAILED, null, mHandler, mReadStrategy, mRequestMethod);
				}
				catch (IndexOutOfBoundsException e)
				{
					sendMessage(FeedManager.TICKER_FEED_FAILED, null, mHandler, mReadStrategy, mRequestMethod);

				}
				break;
			}

			case PLAYLIST:
			{
				String text;

				try
				{
					// The playlist is passed on as raw text with no table conversion. A null read
					// is the only failure short of an exception.
					text = MoiraPlaylistManager.read(mFeed.getFeedUrl(), mReadStrategy);

					if (text != null)
					{
						sendMessage(FeedManager.TEXT_FEED_SUCCESS, text, mHandler, mReadStrategy, mRequestMethod);
					}
					else
					{
						sendMessage(FeedManager.TEXT_FEED_FAILED, null, mHandler, mReadStrategy, mRequestMethod);
					}

				}
				catch (BasicRuntimeException e)
				{
					sendMessage(FeedManager.TEXT_FEED_FAILED, null, mHandler, mReadStrategy, mRequestMethod);
				}
				catch (IndexOutOfBoundsException e)
				{
					sendMessage(FeedManager.TEXT_FEED_FAILED, null, mHandler, mReadStrategy, mRequestMethod);
				}
				break;
			}

			case AV_DIALOG:
			{
				try
				{
					DataTable table = AvDialogManager.get(mFeed.getFeedUrl(), mReadStrategy);

					if (table != null)
					{
						AvCarousel avdialog = tableToCarousel(table);
						sendMessage(FeedManager.AV_DIALOG_FEED_SUCCESS, avdialog, mHandler, mReadStrategy, mRequestMethod);
					}
					else
					{
						sendMessage(FeedManager.AV_DIALOG_FEED_FAILED, null, mHandler, mReadStrategy, mRequestMethod);
					}
				}
				catch (BasicRuntimeException e)
				{
					sendMessage(FeedManager.AV_DIALOG_FEED_FAILED, null, mHandler, mReadStrategy, mRequestMethod);
				}
				catch (IndexOutOfBoundsException e)
				{
					sendMessage(FeedManager.AV_DIALOG_FEED_FAILED, null, mHandler, mReadStrategy, mRequestMethod);
				}
				break;
			}
		}
	}

	public Feed getFeed()
	{
		return mFeed;
	}

	/**
	 * Throws NullPointerException if the request was built without a Feed. FeedManager calls this
	 * for logging before fetching.
	 */
	public URI getUri()
	{
		return mFeed.getFeedUrl();
	}

	/**
	 * Hashes the feed URL to match equals, returning 0 when the feed or URL is missing, so
	 * requests for one URL land in the same bucket.
	 */
	@Override
	public int hashCode()
	{

		if (mFeed != null)
		{
			URI uri = mFeed.getFeedUrl();
			if (uri != null)
			{
				return uri.hashCode();
			}
		}

		return 0;
	}

	/**
	 * Lets a request be started on its own thread; FeedManager instead calls fetch directly on its
	 * handler thread.
	 */
	@Override
	public void run()
	{
		fetch();
	}

}
