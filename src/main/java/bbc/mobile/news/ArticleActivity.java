package bbc.mobile.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import bbc.glue.io.ReadStrategy;
import bbc.glue.utils.BBCLog;
import bbc.mobile.news.adapter.ArticleAdapter;
import bbc.mobile.news.cache.ArticleCache;
import bbc.mobile.news.cache.CategoryCache;
import bbc.mobile.news.dialog.NoConnectionDialog;
import bbc.mobile.news.feed.FeedManager;
import bbc.mobile.news.feed.FeedRequest;
import bbc.mobile.news.helper.DpiHelper;
import bbc.mobile.news.helper.LinkGenerator;
import bbc.mobile.news.helper.TextSizeHelper;
import bbc.mobile.news.model.Article;
import bbc.mobile.news.model.Category;
import bbc.mobile.news.model.Feed;
import bbc.mobile.news.state.ArticleActivityState;
import bbc.mobile.news.stats.Stats;
import bbc.mobile.news.util.Environment;
import bbc.mobile.news.util.GlobalSettings;
import bbc.mobile.news.view.ArticleWebView;
import bbc.mobile.news.view.ArticleWorkspace;
import bbc.mobile.news.view.PagingControlView;
import bbc.mobile.news.view.ToolbarProvider;
import bbc.mobile.news.view.ToolbarView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Pages through the articles of one category: the intent's category extra, or the category that
 * CategoryCache holds under the name in it; finishes at once when none is found.
 */
public class ArticleActivity extends BaseActivity implements ArticleWorkspace.OnPageChangedListener, OnClickListener {

	/**
	 * Starts at -1 so the first page change always counts as new and sends stats.
	 */
	private int currentIndex = -1;


	private final static String TAG = "ArticleActivity";	// class indentification tag
	/*
	 * Incoming Bundle Values
	 */
	public static final String CATEGORY_BDL_KEY = "CategoryBdl";
	/**
	 * Optional; when absent or not in the category, the first article is shown.
	 */
	public static final String ARTICLE_ID_BDL_KEY = "ArtIdBdl";
	public static final String FEED_BDL_KEY = "FeedBdl";

	/*
	 * Outgoing Bundle Values
	 */
	public static final String CATEGORY_NAME_BDL_KEY = "CatNameBdlKey";		// just a big of info to know whether updated or not

	/*
	 * Views
	 */
	private ToolbarView mToolBar;


	private View mBiggerBtn;
	private View mSmallerBtn;

	private View	mRefreshBackground;
	private ProgressBar mRefreshSpinner;

	private TextView mCategoryTitle;
	private ArticleWorkspace mArticleWorkspace;
	private PagingControlView mPagingControl;
	/*
	 * Overridden Adapter
	 */
	private ArticleAdapter<Article> mAdapter;		// the adapter holding the articles of the current category
	// the currently displayed category
	private Category mCategory;

	private FeedManager mFeedManager;


	private String prisadexCounterName = "";
	private String omnitureCounterName = "";
	private String istatsCounterName = "";

	/**
	 * Set only when a refresh starts and cleared by either atom callback; success results arriving
	 * while false are ignored.
	 */
	private boolean mRefreshing = false;		// true while a refresh of the category is in progress

	/**
	 * called when refreshed category data is returned
	 * @param category
	 */
	public void onAtomSuccess(final Category category, final ReadStrategy strategy, final int code) {		// update arts if necessary, and refresh workspace, maintaining article
		if (mRefreshing) {	// just a precaution
			mRefreshing = false;
			showRefreshSpinner(mRefreshing);

			// get current selected Position
			int selectedArticle = mArticleWorkspace.getSelectedItemPosition(); // current position of workplace
			// determine whether array is different length
			final Article selArt = (Article)mArticleWorkspace.getSelectedItem();
			// If the selected article is gone, selection jumps to the first one, otherwise it
			// follows the article to its new position.
			final int newIndex = category.getArticleIndex(selArt.getId());

			if (newIndex < 0) {
				selectedArticle = 0;	// then the category has changed in a major way, go to the first article unless something against it is found...
			} else {
				selectedArticle = newIndex;
			}

			// Merge into mCategory before caching so the cache and adapter both get the updated
			// list.
			mCategory.update(category);
			// get arrlist of articles and cache them
			final ArrayList<Article> articles = mCategory.getArticles();
			ArticleCache cache;
			Article article;
			for (final Iterator<Article> iterator = articles.iterator(); iterator.hasNext();) {
				article = iterator.next();
				cache = ArticleCache.getInstance(this);
				cache.put(article);
			}

			mAdapter.setItems(mCategory.getArticles()); // set updated array, no guarantees...

			// Pages are reloaded before the selection and page count are reapplied, so they match
			// the new article list.
			mArticleWorkspace.reloadVisibleArticles();
			mArticleWorkspace.setSelection(selectedArticle);
			mPagingControl.setPages(mCategory.getArticleCount());
			mPagingControl.invalidate();
		}
	}


	/**
	 * Execute do Stats counter.
	 */
	private void doStats() {
		// Uses counter names filled by setCounterNames, which must run for the current article
		// first.
		GlobalSettings.get().getStats().pageView(this.istatsCounterName, this.omnitureCounterName, Stats.EVENT_ARTICLE_VIEW);
		setBanner(this.prisadexCounterName);
	}

	public void onAtomFailed(final Feed feed, final ReadStrategy strategy, final int code) {
		if (mRefreshing) {
			// The error toast shows only for a refresh in progress; the spinner is hidden in every
			// case.
			Toast.makeText(this, getString(R.string.cannot_refresh_general_error), Toast.LENGTH_LONG).show();
		}

		mRefreshing = false;
		showRefreshSpinner(mRefreshing);
	}

	@Override
	public void onRedrawButtonClicked() {
	}

	public void onPageChanged(final int newIndex) {
		BBCLog.d("prisadex", "article changed");
		mPagingControl.setCurrentPage(newIndex);
		// Stats are sent once per distinct page and only for an index inside the adapter;
		// currentIndex records the last counted page.
		if (mAdapter.getCount()>newIndex && currentIndex!=newIndex) {
			setCounterNames(newIndex);
			doStats();
			currentIndex = newIndex;
		}
	}

	private void setCounterNames(final int newIndex) {
		final Article art = mAdapter.getItem(newIndex);
		this.istatsCounterName = LinkGenerator.getArticleCounterString(art, "story");
		this.prisadexCounterName = LinkGenerator.getPrisadexArticleCounterString(art);
		// Omniture reuses the prisadex counter string.
		this.omnitureCounterName = prisadexCounterName;
	}

	private void initViews() {
		mCategoryTitle = (TextView) findViewById(R.id.categoryTitle);
		mPagingControl = (PagingControlView) findViewById(R.id.pagingControl);
		mToolBar = (ToolbarView) findViewById(R.id.toolbar);
		mRefreshSpinner = (ProgressBar) findViewById(R.id.refresh_spinner);
		mRefreshBackground = findViewById(R.id.refresh_spinner_background); 

		mBiggerBtn = mToolBar.findViewById(R.id.biggerText_button);
		mSmallerBtn = mToolBar.findViewById(R.id.smallerText_button);
		mBiggerBtn.setOnClickListener(this);
		mSmallerBtn.setOnClickListener(this);
		// Relies on the no-argument getInstance, so TextSizeHelper must already be initialised
		// with a context in onCreate.
		setTextSizeButtonsEnabled(TextSizeHelper.getInstance()); // update enabled state of buttons

		final View v = mToolBar.findViewById(R.id.share_button);
		v.setOnClickListener(this);

		ToolbarProvider.getInstance().setToolbar(mToolBar);
		// The workspace must exist before getData sets the adapter and selection on it.
		initWorkspace();
	}

	private void initWorkspace() {
		mArticleWorkspace = (ArticleWorkspace) this.findViewById(R.id.workspace);
		mArticleWorkspace.setOnPageChangedListener(this);
	}

	private ArticleActivityState getInstanceState() {
		final ArticleActivityState state = new ArticleActivityState();
		state.setCategory(mCategory);
		// Saves the on-screen article by id rather than position.
		state.setSelectedArticleID(mAdapter.getItem(mArticleWorkspace.getCurrentScreen()).getId());
		return state;
	}


	private void initAdapter(final Category category, final int selectedPosition) {
		// the adapter is parsed the category of data
		mAdapter = new ArticleAdapter<Article>();
		mAdapter.setDebug(GlobalSettings.getApplicationEnvironment(this) == Environment.Application.DEBUG);

		// set array of array to send to listView
		mAdapter.setItems(category.getArticles());

		mArticleWorkspace.setAdapter(mAdapter);
	}


	private void setCategoryData(final Category category, final String articleID) {
		mCategory = category;
		// set category title
		mCategoryTitle.setText(mCategory.getName());

		// set current selected index
		int articleIndex = 0;
		// Linear search by id; the first match wins and index 0 is kept when the id is null or not
		// found.
		if (articleID != null) {
			final ArrayList<Article> articleList = mCategory.getArticles();
			for (int i = 0; i < articleList.size(); i++) {
				if (articleList.get(i).getId().equals(articleID)) {
					articleIndex = i;
					break;
				}
			}
		}

		// init the adapter
		initAdapter(mCategory, articleIndex);
		mArticleWorkspace.setSelection(articleIndex);

		mPagingControl.setPages(mCategory.getArticleCount());
		mPagingControl.setCurrentPage(articleIndex);
		// Only fills the counter names for the initial article; no stats are sent here.
		setCounterNames(articleIndex);
	}


	private void getData(final Bundle savedInstanceState) {
		final Intent intent = getIntent();

		// A recreated activity takes the category and the article on screen from its saved state.
		final ArticleActivityState state = (savedInstanceState == null) ? null
				: (ArticleActivityState) savedInstanceState.getSerializable(ArticleActivityState.BUNDLE_KEY);
		final boolean restored = (state != null) && state.hasData();
		// The widget hands the category itself; the home screen hands its name, looked up in the
		// cache. A missing category extra or a cache miss leaves mCategory null and ends the
		// activity below.
		final Object category = restored ? state.getCategory() : intent.getSerializableExtra(CATEGORY_BDL_KEY);
		mCategory = (category instanceof Category) ? (Category) category
				: CategoryCache.getInstance(this).get(intent.getStringExtra(CATEGORY_BDL_KEY));    // attempt to grab the data from the cache
		final String articleId = restored ? state.getSelectedArticleID() : intent.getStringExtra(ARTICLE_ID_BDL_KEY);

		if (mCategory != null) {
			setCategoryData(mCategory, articleId);
		} else {
			BBCLog.e(TAG, "No Categroy supplyed to ArticleActivity... quitting...");
			finish();	// no data no reason, so exit immediately...
		}
	}


	private void setHomeRefreshResult(final boolean refreshed) {
		final Intent articleRetData = new Intent();
		// RESULT_OK carries the category name; RESULT_CANCELED carries no extras.
		final int flag = refreshed?RESULT_OK:RESULT_CANCELED;


		if (refreshed) {

			articleRetData.putExtra(CATEGORY_NAME_BDL_KEY, mCategory.getName());
		}

		setResult(flag, articleRetData);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return getInstanceState();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Stores the category and the on-screen article id under "ArticleActivityState".
		outState.putSerializable(ArticleActivityState.BUNDLE_KEY, getInstanceState()); // to retain the state
	}


	private void setTextSizeButtonsEnabled(final TextSizeHelper helper) {
		mBiggerBtn.setEnabled(helper.canIncreaseTextSize());
		mSmallerBtn.setEnabled(helper.canDecreaseTextSize());
	}

	private void showRefreshSpinner(final boolean show) {
		if (show) {
			mRefreshSpinner.setVisibility(View.VISIBLE);
			// Spinner and header view swap visibility; hiding the spinner always restores the
			// header.
			setHeaderViewVisibility(REFRESH_BUTTON, View.INVISIBLE);
			mRefreshBackground.setVisibility(View.VISIBLE);
		} else {
			mRefreshBackground.setVisibility(View.INVISIBLE);
			mRefreshSpinner.setVisibility(View.GONE);
			setHeaderViewVisibility(REFRESH_BUTTON, View.VISIBLE);
		}
	}


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_activity_layout);
		initHeaderBar();
		setHeaderViewVisibility(EDIT_BUTTON, View.GONE);

		// Must run before initViews, which uses the no-argument getInstance.
		TextSizeHelper.getInstance(this); // initialise cache text size
		// The article template needs it, also in a process where the home screen never ran.
		DpiHelper.getInstance(this);
		initViews();
		mFeedManager = new FeedManager();		// create feed manager

		getData(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Listeners are dropped before the activity is torn down.
		TextSizeHelper.getInstance().unregisterAllListeners();
		super.onDestroy();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.smallerText_button:
		case R.id.biggerText_button:
			// Any toolbar button press resets the auto-hide timer so the toolbar stays while in
			// use.
			mToolBar.resetAutoHideTimer();
			// work out the current selected view
			final View selectView = mArticleWorkspace.getSelectedView();
			final ArticleWebView liveWebView = (ArticleWebView) selectView.findViewById(R.id.articleWebView);

			final TextSizeHelper textSizeHelper = TextSizeHelper.getInstance();

			if (v.getId() == R.id.biggerText_button) {
				textSizeHelper.increaseTextSize(liveWebView);
			} else {
				textSizeHelper.decreaseTextSize(liveWebView);
			}

			// Re-evaluated after every change so a button disables once its size limit is reached.
			setTextSizeButtonsEnabled(textSizeHelper); // update the buttons

			break;
		case R.id.share_button:
			mToolBar.resetAutoHideTimer();
			final Article article = mAdapter.getItem(mArticleWorkspace.getCurrentScreen());

			final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, article.getTitle());
			intent.putExtra(android.content.Intent.EXTRA_TEXT, article.getLink());
			startActivity(Intent.createChooser(intent, "Share article..."));
			break;
		}
	}

	public void onRefreshButtonClicked() {
		// Only categories with a feed and no refresh already running; when offline a dialog shows
		// and no state changes.
		if (mCategory.hasFeed(this) && !mRefreshing) {
			if (!isOnline()) {
				NoConnectionDialog.showStaticSystemDialog(
						this,
						getString(R.string.no_connection),
						getString(R.string.cannot_refresh_no_connection),
						false);
				return;
			}

			mRefreshing = true;
			showRefreshSpinner(mRefreshing);
			// The result is set to OK when the refresh starts, so the caller sees it as refreshed
			// even if the fetch later fails.
			setHomeRefreshResult(mRefreshing); 	// need to reset category, and update things accordingly
			// Queued feeds are cleared so only this category's feed is fetched.
			mFeedManager.clear();
			mFeedManager.addCategoryFeed(mCategory.getFeed(this), mHandler, ReadStrategy.FORCE, FeedRequest.REQUEST_METHOD_REFRESH);
			mFeedManager.fetch();

		}
	}
}
