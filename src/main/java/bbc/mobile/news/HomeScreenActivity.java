/*
 * Drives the news home screen. On creation it shows any policy dialogs and checks connectivity,
 * then fetches a bootstrap config. When the first config arrives it caches feeds and categories,
 * publishes its URLs to the global settings, and requests the ticker and every category feed.
 * Fetch results come back through the on...Success and on...Failed callbacks, which update cached
 * Category objects, set their update flags and re-bind the visible CategoryView rows. Four
 * FeedManager instances keep the bootstrap, ticker, all-feeds and single-feed batches apart,
 * because each request method clears its own manager before queuing. The ticker is polled through
 * delayed TICKER_REQUEST handler messages that are cancelled in onPause and re-queued in onRestart
 * or after each ticker success.
 */
package bbc.mobile.news;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.utils.BBCLog;
import bbc.mobile.news.adapter.CategoryListAdapter;
import bbc.mobile.news.cache.ArticleCache;
import bbc.mobile.news.cache.CategoryCache;
import bbc.mobile.news.cache.FeedCache;
import bbc.mobile.news.dialog.ActivityCloseDialog;
import bbc.mobile.news.dialog.NoConnectionDialog;
import bbc.mobile.news.dialog.UpdateAppDialog;
import bbc.mobile.news.feed.FeedManager;
import bbc.mobile.news.feed.FeedRequest;
import bbc.mobile.news.helper.DpiHelper;
import bbc.mobile.news.model.Article;
import bbc.mobile.news.model.Category;
import bbc.mobile.news.model.Config;
import bbc.mobile.news.model.Feed;
import bbc.mobile.news.model.Ticker;
import bbc.mobile.news.util.Environment;
import bbc.mobile.news.util.GlobalSettings;
import bbc.mobile.news.view.CategoryView;
import bbc.mobile.news.view.TickerView;
import bbc.mobile.news.webclient.ArticleCarouselManager;
import bbc.mobile.news.webclient.BitmapManager;
import bbc.mobile.news.webclient.PolicyManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreenActivity extends BaseActivity {

  /**
   * Request code for the personalisation screen; its OK result replaces the category list in
   * onActivityResult.
   */
  public static final int PERSONALISATION_REQUEST = 1;
  /**
   * Request code whose OK result carries a category name and triggers a FAST refresh of that one
   * feed.
   */
  public static final int ARTICLE_ACTIVITY_REFRESHED = 2;

  private static final String TAG = "HomeScreenActivity";
  /**
   * Upper bound in milliseconds on the age of the last feed update in isCacheOld; at 0 no positive
   * age is below it, so any recorded update counts as old.
   */
  private static final long MAX_CACHE_LIFETIME = 0;

  /**
   * Each manager holds one batch: mFeedManager all category feeds, mTickerFeedManager the ticker,
   * mBootstrapFeedManager the config and AV dialog, mRefreshFeedManager a single feed. Each
   * request method clears only its own manager, so a one-feed refresh does not drop a pending full
   * batch.
   */
  private FeedManager mFeedManager;
  private FeedManager mTickerFeedManager;
  private FeedManager mBootstrapFeedManager;
  private FeedManager mRefreshFeedManager;

  private ListView mCategoryListView;
  private TickerView mTickerView;
  private CategoryListAdapter mCategoryAdapter;

  /**
   * Set by the first successful config callback or by a personalisation result; the request
   * methods, the edit button and refreshFeeds do nothing while it is null.
   */
  private Config mBootstrapConfig;
  private Feed mTickerFeed;

  private CategoryCache mCategoryCache;
  private FeedCache mFeedCache;

  /**
   * Overwritten in getData from isCacheOld; when true, onConfigSuccess asks for both FAST and
   * FORCE reads instead of a single FRESH read.
   */
  private boolean mForceRequestLatestData = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.home_screen_layout);

    initStats();

    // The caches are fetched before getData so the config and atom callbacks can store feeds and
    // categories into them.
    mCategoryCache = CategoryCache.getInstance(this);
    mFeedCache = FeedCache.getInstance(this);

    // With false as the last argument, stored preference values are kept and only defaults for
    // keys that were never set are written.
    PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

    DpiHelper.getInstance(this);

    initWWOrUkSpecifics();

    GlobalSettings.get().getStats().pageView("news.page");

    updateGlobalSettings();

    checkPolicies();

    initHeaderBar();
    initViews();

    // Startup is blocked only when the device is offline and no feed update has ever been
    // recorded. The feed managers are created only on the other branch, so none exist after the
    // dialog is shown.
    if (hasNoConnectionOrCache()) {
      NoConnectionDialog.showStaticSystemDialog(this,
          getString(R.string.no_connection), getString(R.string.cannot_start_no_connection),
          true);
    } else {
      mFeedManager = new FeedManager();
      mTickerFeedManager = new FeedManager();
      mBootstrapFeedManager = new FeedManager();
      mRefreshFeedManager = new FeedManager();
      getData(savedInstanceState);
    }
  }

  public boolean checkPolicies() {
    if (PolicyManager.isKillSwitch()) {
      ActivityCloseDialog.showStaticSystemDialog(this, "Service unavailable",
          "The BBC News service is unavailable. Please try again later.", true);
      return false;
    }
    if (PolicyManager.checkUpdateAvailable() == 2) {
      UpdateAppDialog.show(this, "Update required",
          "You need to install an update to continue using this application", true);
      return false;
    }
    if (PolicyManager.checkUpdateAvailable() == 1) {
      UpdateAppDialog.show(this, "Update available",
          "An application update is available. Would you like to download it now?", false);
    }
    return true;
  }

  private void initViews() {
    mCategoryListView = (ListView) findViewById(R.id.categoryListView);
    mCategoryListView.setFocusable(false);
    mCategoryListView.setItemsCanFocus(true);

    View emptyView = findViewById(R.id.emptyView);

    // Add edit view at bottom of list view
    View listEdit = View.inflate(this, R.layout.list_edit_view, null);
    listEdit.setFocusable(true);
    listEdit.setOnClickListener(mClickListener);
    mCategoryListView.addFooterView(listEdit);

    mCategoryAdapter = new CategoryListAdapter();
    // The adapter reports per-row refresh requests back through mRefreshFeedListener, which forces
    // a reload of that one feed.
    mCategoryAdapter.setOnRefreshFeedListener(mRefreshFeedListener);
    mCategoryListView.setAdapter(mCategoryAdapter);
    mCategoryListView.setEmptyView(emptyView);

    mTickerView = (TickerView) findViewById(R.id.ticker);
    // The ticker stays hidden until onTickerSuccess delivers data.
    mTickerView.setVisibility(View.GONE);
  }

  private void getData(Bundle savedInstanceState) {

    // Decides before the bootstrap request whether onConfigSuccess will use the FAST and FORCE
    // reads or a single FRESH read.
    mForceRequestLatestData = isCacheOld();

    requestBootstrapConfig();
  }

  /**
   * Check if user can start the application either they have connection or they have cache
   *
   * @return true iff there isn't connection and cache
   */
  private boolean hasNoConnectionOrCache() {
    return (ArticleCarouselManager.latestFeedUpdate() == null && !isOnline());
  }

  private boolean isCacheOld() {
    boolean isOld;
    Calendar latestUpdate = ArticleCarouselManager.latestFeedUpdate();

    if (latestUpdate != null) {

      long diff = System.currentTimeMillis() - latestUpdate.getTimeInMillis();
      // Example: an update 5000 ms ago gives a diff of 5000, and 5000 < 0 is false, so the cache
      // is old. A negative diff, from an update time in the future, is also treated as old.
      isOld = (diff > 0) && (diff < MAX_CACHE_LIFETIME) ? false : true;

    } else {
      isOld = true;
    }

    return isOld;
  }

  public void onPause() {
    super.onPause();

    // Don't update the ticker while not on home screen
    scheduleTicker(false);
  }

  @Override
  public void onStop() {
    super.onStop();

    // The bitmap cache is trimmed only when it has grown past its limit, as the activity leaves
    // view.
    if (BitmapManager.isCacheOverLimit()) {
      BitmapManager.optimizeCache();
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    // New intents are deliberately ignored
  }

  public void initStats() {

  }

  @Override
  public void onRestart() {
    super.onRestart();

    // Re-enable updates
    scheduleTicker(true);

    // Reapplies the homepage banner on return to this screen.
    setBanner("homepage");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case PERSONALISATION_REQUEST:
        if (resultCode == RESULT_OK) {
          // The personalisation screen puts its edited Config under CONFIG_BDL_KEY only when it
          // returns RESULT_OK.
          Config config = (Config) data.getSerializableExtra(PersonalisationActivity.CONFIG_BDL_KEY);

          if (config != null) {
            mBootstrapConfig = config;
            // The adapter list is cleared and refilled from the returned config, and each category
            // is written back to the category cache.
            mCategoryAdapter.clearCategorys();

            for (Category category : mBootstrapConfig.getCategorys()) {
              mCategoryAdapter.addCategory(category);
              mCategoryCache.put(category);
            }

            // Every row is marked fetching before the request goes out, as in refreshFeeds.
            for (Category category : mCategoryAdapter.getCategorys()) {
              category.setUpdateFlag(Category.UPDATE_FLAG_FETCHING);
            }

            mCategoryAdapter.notifyDataSetChanged();
            // A FAST read is used here, unlike the FORCE read of a manual refresh.
            requestNewsFeeds(FeedRequest.REQUEST_METHOD_REFRESH, ReadStrategy.FAST);

          }
        }
        break;
      case ARTICLE_ACTIVITY_REFRESHED:
        if (resultCode == RESULT_OK) {
          String catName = data.getStringExtra(ArticleActivity.CATEGORY_NAME_BDL_KEY);
          // The category name returned by the article screen is used as the feed cache key; if no
          // feed is cached under it, nothing is requested.
          Feed feed = mFeedCache.get(catName);

          if (feed != null) {
            requestNewsFeed(feed, FeedRequest.REQUEST_METHOD_REFRESH, ReadStrategy.FAST);
          }
        }
        break;
    }
  }

  @Override
  public void onEditButtonClicked() {
    // Personalisation needs the loaded config, so the edit button does nothing until one has
    // arrived.
    if (mBootstrapConfig != null) {
      Intent intent = new Intent();
      intent.putExtra(PersonalisationActivity.CONFIG_BDL_KEY, mBootstrapConfig);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.setComponent(DI.getComponentName("PersonalisationActivity"));
      startActivityForResult(intent, PERSONALISATION_REQUEST);
    }
  }

  @Override
  public void onHomeButtonClicked() {
    // News Screen is not 'Root Activity' so overrides it
    if ((mCategoryListView != null) && (mCategoryAdapter != null)) {
      // setSelection(0) scrolls back to the first category; an empty list is left alone.
      if (mCategoryAdapter.getCount() > 0) {
        mCategoryListView.setSelection(0);
      }
    }
  }

  @Override
  public void onRefreshButtonClicked() {
    // When offline, the refresh is refused and a dialog is shown instead.
    if(isOnline())
    {
      refreshFeeds();
    }
    else
    {
      NoConnectionDialog.showStaticSystemDialog(this, 
          getString(R.string.no_connection),getString(R.string.cannot_refresh_no_connection), 
          false);
    }
  }



  private void refreshFeeds() {
    // The bitmap cache is trimmed on every manual refresh, while onStop trims it only when it is
    // over its limit.
    BitmapManager.optimizeCache();

    if (mBootstrapConfig != null) {
      // The ticker is re-read only once onConfigSuccess has built mTickerFeed. All rows are marked
      // fetching and redrawn before the forced request so the list shows progress.
      if (mTickerFeed != null) {
        requestTickerFeed(FeedRequest.REQUEST_METHOD_REFRESH, ReadStrategy.FORCE);
      }

      for (Category category : mCategoryAdapter.getCategorys()) {
        category.setUpdateFlag(Category.UPDATE_FLAG_FETCHING);
      }

      mCategoryAdapter.notifyDataSetChanged();
      requestNewsFeeds(FeedRequest.REQUEST_METHOD_REFRESH, ReadStrategy.FORCE);
    }
  }

  @Override
  protected void requestTickerFeed(int requestMethod, ReadStrategy... readStrategies) {

    if ((mBootstrapConfig != null) && (mTickerFeed != null)) {
      // The previous ticker batch is cleared, then one request is queued per strategy, so FAST
      // then FORCE gives two requests for the same feed.
      mTickerFeedManager.clear();
      for (int i = 0; i < readStrategies.length; i++) {
        mTickerFeedManager.addTickerFeed(mTickerFeed, mHandler, readStrategies[i], requestMethod);
      }
      mTickerFeedManager.fetch();
    }
  }

  private void requestNewsFeeds(int requestMethod, ReadStrategy... readStrategies) {
    if (mBootstrapConfig != null) {
      mFeedManager.clear();
      // Strategy is the outer loop, so every feed's first-strategy request is queued before any
      // second-strategy one; two strategies over 6 feeds queue 12 requests.
      for (int i = 0; i < readStrategies.length; i++) {
        for (Feed feed : mBootstrapConfig.getFeeds()) {
          mFeedManager.addCategoryFeed(feed, mHandler, readStrategies[i], requestMethod);
        }
      }
      mFeedManager.fetch();
    }
  }

  private void requestNewsFeed(Feed feed, int requestMethod, ReadStrategy... readStrategies) {
    if (mBootstrapConfig != null) {
      mRefreshFeedManager.clear();
      for (int i = 0; i < readStrategies.length; i++) {
        mRefreshFeedManager.addCategoryFeed(feed, mHandler, readStrategies[i], requestMethod);
      }
      mRefreshFeedManager.fetch();
    }
  }

  private void requestBootstrapConfig() {
    // Both a FAST and a FORCE bootstrap read are queued, and onConfigSuccess applies only the
    // first Config that arrives.
    mBootstrapFeedManager.addBootstrapFeed(this, mHandler, ReadStrategy.FAST,
        FeedRequest.REQUEST_METHOD_LOAD);
    mBootstrapFeedManager
        .addBootstrapFeed(this, mHandler, ReadStrategy.FORCE, FeedRequest.REQUEST_METHOD_LOAD);
    mBootstrapFeedManager.fetch();
  }

  private void requestAVDialog() {
    // Requests are queued onto the bootstrap manager without clearing it, and only when the config
    // names an AV dialog URL.
    if (mBootstrapConfig.getmAvDialogUrl() != null) {
      mBootstrapFeedManager.addAvDialogFeed(mBootstrapConfig.getmAvDialogUrl(), this, mHandler,
          ReadStrategy.FAST, FeedRequest.REQUEST_METHOD_LOAD);
      mBootstrapFeedManager.addAvDialogFeed(mBootstrapConfig.getmAvDialogUrl(), this, mHandler,
          ReadStrategy.FORCE, FeedRequest.REQUEST_METHOD_LOAD);
      mBootstrapFeedManager.fetch();
    }
  }

  @Override
  public void onConfigSuccess(Config result, ReadStrategy readStrategy, int requestMethod) {

    // Only the first config is applied; later results, such as the second of the FAST/FORCE pair,
    // are ignored.
    if (mBootstrapConfig == null) {
      mBootstrapConfig = result;

      for (Feed feed : mBootstrapConfig.getFeeds()) {
        // Feeds with id 0, and id 18 in worldwide builds, are kept out of the feed cache. They are
        // still requested, because requestNewsFeeds walks the full feed list of the config.
        if ((GlobalSettings.isWorldWide() && (feed.getId() == 18)) || (feed.getId() == 0)) {
          continue;
        }
        mFeedCache.put(feed);
      }

      BBCLog.i(TAG, "onConfigSuccess() config file received... requesting feeds...");

      // The polling rate is scaled by 1000 for the handler delay, so a rate of 60 becomes 60000.
      setTickerUpdateDelay(result.getTickerPollingRate() * 1000);
      mTickerFeed = new Feed("Ticker Feed", mBootstrapConfig.getTickerUrl());

      if (mForceRequestLatestData) {
        requestTickerFeed(FeedRequest.REQUEST_METHOD_LOAD, ReadStrategy.FAST, ReadStrategy.FORCE);
        requestNewsFeeds(FeedRequest.REQUEST_METHOD_LOAD, ReadStrategy.FAST, ReadStrategy.FORCE);
        if (BitmapManager.isCacheOverLimit()) {
          BitmapManager.optimizeCache();
        }
      } else {
        // With a recent cache, a single FRESH read is requested for the ticker and the feeds.
        requestTickerFeed(FeedRequest.REQUEST_METHOD_LOAD, ReadStrategy.FRESH);
        requestNewsFeeds(FeedRequest.REQUEST_METHOD_LOAD, ReadStrategy.FRESH);
      }


      // The ad flagpole is loaded outside production, and in a worldwide build outside the UK.
      if (GlobalSettings.getApplicationEnvironment(this) != Environment.Application.PRODUCTION
          || (GlobalSettings.isWorldWide() && !PolicyManager.isInsideUK())) {
        loadAdFlagpole();
      }


      GlobalSettings.get().setPrivacyUrl(mBootstrapConfig.getPrivacyUrl());
      GlobalSettings.get().setTermsAndConditionsUrl(mBootstrapConfig.getConditionsUrl());
      GlobalSettings.get().setFaqUrl(mBootstrapConfig.getFaqUrl());
      GlobalSettings.get().setAdExposure(mBootstrapConfig.getAdExposure());

      GlobalSettings.get().setLivePlaylistUrl(mBootstrapConfig.getLiveFeedTemplateUrl().toString());

      if (mBootstrapConfig.getmAvDialogUrl() != null) {
        GlobalSettings.get().setAvDialogUrl(mBootstrapConfig.getmAvDialogUrl().toString());
      }

      if (GlobalSettings.isWorldWide()) {
        requestAVDialog();
      }


      // Categories are cached and handed to the adapter only when the config has at least one;
      // otherwise the adapter keeps its current rows.
      ArrayList<Category> categorys = mBootstrapConfig.getCategorys();
      CategoryCache categoryCache = CategoryCache.getInstance(this);

      if ((categorys != null) && (categorys.size() > 0)) {
        for (Category category : categorys) {
          categoryCache.put(category);
        }
        mCategoryAdapter.setCategoryArray(categorys);
      }

      if (mBootstrapConfig.getCopyright() != null) {
        TextView copyrightView = (TextView) findViewById(R.id.copyright);
        copyrightView.setText(mBootstrapConfig.getCopyright());
      }
    }
  }

  @Override
  public void onTickerSuccess(Ticker result, ReadStrategy readStrategy, int requestMethod) {
    // Each ticker success shows the view and queues the next poll, so polling continues while
    // reads succeed.
    mTickerView.setVisibility(View.VISIBLE);
    mTickerView.setData(result);
    mTickerView.updateIsLive();

    // Re-enable updates
    scheduleTicker(true);

    BBCLog.i(TAG, "onTickerSuccess(), returned " + result.size() + " items");
  }

  @Override
  public void onTickerFailed() {
    BBCLog.d(TAG, "onTickerFailed");
  }

  @Override
  public void onTextSuccess(String result, ReadStrategy readStrategy, int requestMethod) {
    try {

      // getBoolean throws JSONException when the key is missing or cannot be read as a boolean.
      // The method then returns without changing the ad setting or the banner.
      JSONObject json = new JSONObject(result);
      boolean enabled = json.getBoolean("homepageIntAds");

      GlobalSettings.get().setAdsEnabled(enabled);
      setBanner("homepage");

    } catch (JSONException e) {
      return;
    }
  }
  
  @Override
  public void onTextFailed() {}



  @Override
  public void onConfigFailed(Config result, ReadStrategy readStrategy, int requestMethod) {}

  /**
   * Enables or disables the delayed polling for ticker updates.
   */
  private void scheduleTicker(boolean enabled) {

    // Pending TICKER_REQUEST messages are removed first, so enabling twice does not stack two
    // delayed polls.
    mScheduleTicker = enabled;

    mHandler.removeMessages(Ticker.TICKER_REQUEST);
    if (mScheduleTicker) {
      mHandler.sendMessageDelayed(mHandler.obtainMessage(Ticker.TICKER_REQUEST),
          getTickerUpdateDelay());
    }
  }

  @Override
  public void onAtomSuccess(Category category, ReadStrategy readStrategy, int requestMethod) {
    // Results are matched to cached categories by name; a category that is not in the cache is not
    // updated or redrawn.
    Category localCat = mCategoryCache.get(category.getName());

    BBCLog.i(TAG, "onAtomSucess(category=" + category.getName() + ", strategy=" + readStrategy
        + ", requestMethod=" + requestMethod + ")");

    if (localCat != null) {
      localCat.update(category);
      localCat.setUpdateFlag(Category.UPDATE_FLAG_OK);
      for (Article article : localCat.getArticles()) {
        ArticleCache articleCache = ArticleCache.getInstance(this);
        articleCache.put(article);

      }

      // Only rows currently attached to the ListView are re-bound and animated.
      for (int i = 0; i < mCategoryListView.getChildCount(); i++) {
        View view = mCategoryListView.getChildAt(i);
        if (view instanceof CategoryView) {
          CategoryView categoryView = (CategoryView) view;
          if (categoryView.getCategory().getName().equals(localCat.getName())) {
            categoryView.setCategory(localCat);
            categoryView.startLayoutAnimation();
          }
        }
      }
    }

    // Once the ticker has data, its live state is rechecked after each category update.
    if (mTickerView.hasData()) {
      mTickerView.updateIsLive();
    }
  }


  @Override
  public void onAtomFailed(Feed feed, ReadStrategy readStrategy, int requestMethod) {
    BBCLog.i(TAG, "onAtomFailed(" + "feed=" + feed.getTitle() + ", strategy=" + readStrategy
        + ", requestMethod=" + requestMethod + ")");

    // Failures are only shown for non-FAST reads of user refreshes; initial loads are ignored
    // here.
    if ((readStrategy == ReadStrategy.FAST)
        || (requestMethod != FeedRequest.REQUEST_METHOD_REFRESH)) {
      return;
    }

    // The failing feed's title is used as the category name key.
    Category category = mCategoryCache.get(feed.getTitle());

    if (category != null) {

      // A category is marked old if it still has articles to show, otherwise failed.
      if (category.hasArticles()) {
        category.setUpdateFlag(Category.UPDATE_FLAG_OLD);
      } else {
        category.setUpdateFlag(Category.UPDATE_FLAG_FAILED);
      }

      // As on success, only the attached rows showing this category are re-bound to show the new
      // flag.
      for (int i = 0; i < mCategoryListView.getChildCount(); i++) {
        View view = mCategoryListView.getChildAt(i);
        if (view instanceof CategoryView) {
          CategoryView categoryView = (CategoryView) view;
          if (categoryView.getCategory().getName().equals(category.getName())) {
            categoryView.setCategory(category);
          }
        }
      }
    }

  }

  public interface OnRefreshFeedListener {
    public void refreshFeed(Feed feed);
  }

  /**
   * Handles a single-row refresh from the adapter: a null feed is ignored, and otherwise only that
   * feed is force-read on mRefreshFeedManager.
   */
  private OnRefreshFeedListener mRefreshFeedListener = new OnRefreshFeedListener() {

    public void refreshFeed(Feed feed) {
      if (feed != null) {
        requestNewsFeed(feed, FeedRequest.REQUEST_METHOD_REFRESH, ReadStrategy.FORCE);
      }
    }
  };

}
