/*
 * Displays one news category as a horizontal gallery of articles, with its name, a last-updated
 * date, a loading spinner and feed-failure views. setCategory is the main entry point: it sets
 * which views are visible from the category's update flag, binds the category to the gallery
 * adapter and installs the tap and long-press listeners. A tap opens the article screen for
 * result, and a long press opens a dialog to share or view the article. The reload button marks
 * the category as fetching, redraws it, and asks the refresh listener for a new feed. Child views
 * come from onFinishInflate, so setCategory must follow inflation.
 */
package bbc.mobile.news.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import bbc.glue.ioc.DI;
import bbc.glue.utils.DateUtils;
import bbc.mobile.news.ArticleActivity;
import bbc.mobile.news.HomeScreenActivity;
import bbc.mobile.news.R;
import bbc.mobile.news.adapter.ArticleGalleryAdapter;
import bbc.mobile.news.dialog.BbcDialog;
import bbc.mobile.news.model.Article;
import bbc.mobile.news.model.Category;
import bbc.mobile.news.util.GlobalSettings;
import bbc.mobile.news.webclient.ArticleCarouselManager;

import java.util.Calendar;

public class CategoryView extends LinearLayout {
	private static final String TAG = "CategoryView";

	private Category mCategory;
	private boolean mIsWorldWide = false;
	private TextView mCategoryName;
	private View mArticleGallery;
	private ArticleGalleryAdapter mArticleAdapter;
	private AdapterView.OnItemClickListener mItemClickListener;
	private TextView mDateView;


	private TextView mFeedFailedTextView;
	private View mFeedFailedIcon;

	private View mReloadFeedButton;

	private ProgressBar mSpinner;



	private HomeScreenActivity.OnRefreshFeedListener mRefreshFeedListener;

	public CategoryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CategoryView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs);
		mItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				// A category with no articles ignores taps; otherwise the gallery position is used
				// as the article index.
				if(mCategory.hasArticles()){
					startActivityForResult(v.getContext(), mCategory.getName(),mCategory.getArticle(position).getId());
				}

			}
		};

		// Assigned in the constructor so that it exists before onFinishInflate attaches it to the
		// reload button.
		mClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch(v.getId()) {
				// The fetching flag followed by setCategory shows the spinner over the gallery and hides the
				// failure views before the refresh is requested.
				case R.id.feedReloadButton: 
					// Without both a listener and a category, the flag and the refresh are
					// skipped, though the views are still redrawn from the current flag.
					if(mRefreshFeedListener!=null && mCategory!=null) {
						mCategory.setUpdateFlag(Category.UPDATE_FLAG_FETCHING);
					}
					setCategory(mCategory);
					if(mRefreshFeedListener!=null && mCategory!=null) {
						mRefreshFeedListener.refreshFeed(mCategory.getFeed(getContext()));
					}

					break;

				}
			}

		};

		mArticleAdapter = new ArticleGalleryAdapter();
		mIsWorldWide = GlobalSettings.isWorldWide();




	}

	/**
	 * Every view passed must be non-null, so a layout missing any id looked up in onFinishInflate
	 * would throw here.
	 */
	private void setVisibilityToViews(int mode, View ... views) {
		for(int i=0;i<views.length;i++) {
			views[i].setVisibility(mode);
		}
	}

	/**
	 * Does nothing unless the context is an Activity. The request code marks the result in that
	 * activity's onActivityResult.
	 */
	private void startActivityForResult(Context context, String categoryName, String articleId){
		if(context instanceof Activity){
			Intent intent = new Intent();
			Activity activity = ((Activity)context);
			// The activity component is looked up by name through DI rather than referenced by
			// class.
			intent.setComponent(DI.getComponentName("ArticleActivity"));
			intent.putExtra(ArticleActivity.CATEGORY_BDL_KEY, categoryName);
			intent.putExtra(ArticleActivity.ARTICLE_ID_BDL_KEY, articleId);
			activity.startActivityForResult(intent, HomeScreenActivity.ARTICLE_ACTIVITY_REFRESHED);
		}
	}


	public BaseAdapter getAdapter() {
		return mArticleAdapter;
	}
	public Category getCategory(){
		return mCategory;
	}
	@Override
	public void onFinishInflate() {
		mArticleGallery = findViewById(R.id.articleGallery);
		// The adapter is attached whichever gallery type the layout uses. setCategory later casts
		// to LeftAlignedGallery, so the layout needs that type before a category can be shown.
		if(mArticleGallery instanceof LeftAlignedGallery) {
			((LeftAlignedGallery)mArticleGallery).setAdapter(mArticleAdapter);
		} else {
			((Gallery)mArticleGallery).setAdapter(mArticleAdapter);
		}
		mCategoryName = (TextView) findViewById(R.id.categoryName);
		mSpinner = (ProgressBar) findViewById(R.id.categorySpinner);
		mDateView = (TextView) findViewById(R.id.categoryDate);



		mFeedFailedTextView = (TextView) findViewById(R.id.feedFailedText);
		mFeedFailedIcon = findViewById(R.id.feedFailedIcon);
		mReloadFeedButton = findViewById(R.id.feedReloadButton);

		mReloadFeedButton.setOnClickListener(mClickListener);

	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public void setAsFeaturedCategory() {

	}

	/**
	 * Returning true consumes the long press so no item click follows. Returning false, when the
	 * category is empty or the view is null, leaves the event to default handling.
	 */
	private AdapterView.OnItemLongClickListener mLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long id) {

			if(mCategory.hasArticles() && v!=null) {
				final Context context = v.getContext();
				BbcDialog dialog = new BbcDialog(context, R.layout.context_menu);
				TextView tv = (TextView) dialog.findViewById(R.id.title);
				tv.setText(mCategory.getArticle(position).getTitle());
				// The count check runs at click time, so the action is skipped if the category has
				// since shrunk to the index or below.
				dialog.findViewById(R.id.share).setOnClickListener(new ArticleClickListener(mCategory,position) {

					@Override
					public void onClick(View v) {
						if(category.getArticleCount() > index) {  // should not be smaller than, this is a double check
							//Share article
							Intent share = new Intent(android.content.Intent.ACTION_SEND);
							share.setType("text/plain");
							share.putExtra(android.content.Intent.EXTRA_SUBJECT, article.getTitle());
							// The shared text is the title, a space, then the article link.
							share.putExtra(android.content.Intent.EXTRA_TEXT, article.getTitle() + " " + article.getLink() );
							v.getContext().startActivity(Intent.createChooser(share, "Share article..."));
						}
					}
				});	
				dialog.findViewById(R.id.view).setOnClickListener(new ArticleClickListener(mCategory,position) {

					@Override
					public void onClick(View v) {
						if(category.getArticleCount() > index) {  // should not be smaller than, this is a double check
							startActivityForResult(context, mCategory.getName(), article.getId());
						}
					}
				});
				dialog.show();

				return true;
			}

			return false;
		}
	};
	private OnClickListener mClickListener;

	public void setCategory(Category category) {
		// Visibility is set from the new category's flag before that category replaces mCategory.
		setCategoryVisibility(category.getUpdateFlag());

		mCategory = category;
		mArticleAdapter.setCategory(mCategory);
		// Notifying after handing over the category makes the gallery redraw with the new
		// articles.
		mArticleAdapter.notifyDataSetChanged();
		LeftAlignedGallery mArticleGallery = ((LeftAlignedGallery)this.mArticleGallery);
		// The adapter and both listeners are reattached on every call, so calling this again is
		// how a changed category is redisplayed.
		mArticleGallery.setAdapter(mArticleAdapter);
		mArticleGallery.setOnItemClickListener(mItemClickListener);
		mArticleGallery.setOnItemLongClickListener(mLongClickListener);

		// Jumps back to the first article without animation; an empty category keeps the current
		// selection.
		if(mCategory.getArticleCount() > 0) {
			mArticleGallery.setSelection(0,false);
		}
		mCategoryName.setText(category.getName());

		if(mDateView!=null) {
			// The date comes from ArticleCarouselManager.latestFeedUpdate rather than from the
			// category, and a null result leaves the previous text in place.
			Calendar c = ArticleCarouselManager.latestFeedUpdate();
			if(c!=null) {
				mDateView.setText(DateUtils.getShortHumanReadableUpdatedTime(getContext(), c, false));
			}
		}

	}

	public void setCategoryVisibility(int updateFlag) {
		// OK shows only the gallery; OLD shows the failure views and leaves the gallery as it is;
		// FAILED shows the failure views and hides the gallery; FETCHING shows the spinner and
		// gallery. Any other value changes nothing.
		switch(updateFlag) {
		case Category.UPDATE_FLAG_OK: 
			setVisibilityToViews(VISIBLE, mArticleGallery);
			// The spinner is hidden here too, so a finished fetch clears it.
			setVisibilityToViews(GONE, mFeedFailedTextView, mFeedFailedIcon, mReloadFeedButton, mSpinner );
			break;
		case Category.UPDATE_FLAG_OLD: 
			setVisibilityToViews(VISIBLE, mFeedFailedTextView, mFeedFailedIcon, mReloadFeedButton);
			setVisibilityToViews( GONE, mSpinner);
			break;
		case Category.UPDATE_FLAG_FAILED: 
			setVisibilityToViews(VISIBLE, mFeedFailedTextView, mFeedFailedIcon, mReloadFeedButton);
			setVisibilityToViews(GONE, mArticleGallery, mSpinner);
			break;
		case Category.UPDATE_FLAG_FETCHING: 
			setVisibilityToViews(VISIBLE, mSpinner, mArticleGallery);
			setVisibilityToViews(GONE, mFeedFailedTextView, mFeedFailedIcon, mReloadFeedButton);
			break;
		}
	}
	public void setOnRefreshFeedListener(HomeScreenActivity.OnRefreshFeedListener listener) {
		mRefreshFeedListener = listener;
	}


	/**
	 * A click listener base for one article. It resolves the article in the constructor, so the
	 * index must be valid then. Subclasses override onClick.
	 */
	private class ArticleClickListener implements OnClickListener{
		Category category;
		int index;
		Article article;
		public ArticleClickListener(Category category, int position) {
			this.category = category;
			this.index = position;
			article = category.getArticle(index);
		}

		@Override
		public void onClick(View v) {

		}
	}

	/**
	 * Uses the longer DateUtils formatter, while setCategory writes the short form. A later
	 * setCategory therefore replaces this text whenever a latest update time exists.
	 */
	public void setLastUpdatedDate(Calendar date) {
		if(mDateView != null) {
			mDateView.setText(DateUtils.getHumanReadableUpdatedTime(getContext(), date, false));
		}
	}
	public void startSpinner() {
		// Only the spinner changes. The next setCategory or setCategoryVisibility may hide it
		// again.
		mSpinner.setVisibility(VISIBLE);
	}

	public void stopSpinner() {
		mSpinner.setVisibility(GONE);
	}

}
