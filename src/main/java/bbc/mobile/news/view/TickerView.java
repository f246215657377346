/*
 * Rotates through one headline view per ticker item, fading between them every five seconds.
 * setData replaces the children with freshly inflated headlines, keeping child index equal to item
 * position, and both the click listener and updateIsLive rely on that mapping. A tap on a live
 * item looks up its article in the cache and, if the article has a category, starts the article
 * activity with the category name and article id. setData and updateIsLive lock on the view, so
 * neither walks the children while the other changes them.
 */
package bbc.mobile.news.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.ViewFlipper;

import bbc.glue.ioc.DI;
import bbc.mobile.news.ArticleActivity;
import bbc.mobile.news.R;
import bbc.mobile.news.cache.ArticleCache;
import bbc.mobile.news.model.Category;
import bbc.mobile.news.model.Ticker;
import bbc.mobile.news.model.TickerItem;

public class TickerView extends ViewFlipper {
	public final static String TAG = "TickerView";
	private Ticker mTicker;
	private int TICKER_TICK;
	
	public TickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Set before init runs, since init passes it to setFlipInterval; reversing the order would
		// pass zero.
		TICKER_TICK = 5000;
		
		init(context);
	}
	
	private void init(Context context) {
		setInAnimation(context, R.anim.fade_in);
		setOutAnimation(context, R.anim.fade_out);

	
		setClickable(true);
		setFocusable(true);
		
		// add click listener
		this.setOnClickListener(tickerClickListener);
		
		setFlipInterval(TICKER_TICK);
	}
	
	/**
	 * Attached to the flipper, each headline root, its link and its text, yet it always acts on
	 * the currently displayed child, whatever was tapped.
	 */
	private OnClickListener tickerClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mTicker != null) {
				TickerItem item = mTicker.getItem(getDisplayedChild());
				if (item != null && item.isLive(getContext())) {
					ArticleCache articleCache = ArticleCache.getInstance(getContext());
					// Nothing happens when the cached article has no category.
					Category category = articleCache.get(item.getId()).getCategory();
					if (category != null) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						
						// The target activity is resolved by name through DI rather than
						// referenced as a class.
						intent.setComponent(DI.getComponentName("ArticleActivity"));
						intent.putExtra(
								ArticleActivity.CATEGORY_BDL_KEY, category.getName());
						intent.putExtra(ArticleActivity.ARTICLE_ID_BDL_KEY, item.getId());
						getContext().startActivity(intent);
					}
				}
			}
		}

	};
	
	public Ticker getTicker() {
		return mTicker;
	}
	
	public boolean hasData() {
		if (mTicker != null) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// An IllegalArgumentException from the superclass is swallowed, and flipping is stopped
		// instead.
		try{
			super.onDetachedFromWindow();
		}catch (IllegalArgumentException e) {
			stopFlipping();
		}
	}

	public void setData(Ticker ticker) {
		synchronized (this) {
			this.mTicker = ticker;
			// Clearing first keeps the children in step with the new ticker's items.
			removeAllViews();
			for (int position = 0; position < ticker.size(); position++) {
				TickerItem item = ticker.getItem(position);
				
				View headline = createHeadlineView(item);
				headline.setOnClickListener(tickerClickListener);

				addView(headline);
			}
			startFlipping();
		}
	}

	/**
	 * Create the view for a ticker item. The layout used will be
	 * appropriate to whether the ticker item is breaking news or not.
	 * 
	 * @param item
	 * the item to create the ticker view for.
	 * @return the view containing the text for the ticker item.
	 */	
	private View createHeadlineView(TickerItem item) {
		int layoutRes;
		View headline, ticker_link;
		boolean isLive;
		boolean breaking = item.isBreaking();

		if(breaking) {
			layoutRes = R.layout.breaking_news_bar;
		} else {
			layoutRes = R.layout.tickerbar;
		}
		
		// Inflated without a parent; addView in setData attaches it.
		headline = inflate(getContext(), layoutRes, null);
		
		ticker_link = headline.findViewById(R.id.ticker_link);
		ticker_link.setOnClickListener(tickerClickListener);
		
		isLive = item.isLive(getContext());
		
		if (isLive) {
			ticker_link.setVisibility(View.VISIBLE);
		}else {
			ticker_link.setVisibility(View.GONE);
		}
		
		// For prompt "Latest" the header is "Latest: ", so headerLength is 8 and the two styles
		// cover [0, 8) and [8, end).
		String prompt = item.getPrompt()+": ";
		String headlineText = item.getHeadline();
		TextView tv = (TextView)headline.findViewById(R.id.ticker_text);
		tv.setText(prompt+headlineText);
		tv.setOnClickListener(tickerClickListener);
		// Items that are not live are shown disabled, with their link hidden.
		tv.setEnabled(isLive);
		headline.setEnabled(isLive);
		
		SpannableStringBuilder buffer = new SpannableStringBuilder(tv.getText());
		
		int headerLength = prompt.length();
		
		
		if (breaking) {	
		
			buffer.setSpan(new TextAppearanceSpan(getContext(), R.style.breakingTitle), 0, headerLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			buffer.setSpan(new TextAppearanceSpan(getContext(), R.style.breakingText), headerLength, tv.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
		} else {
			//header
			
			buffer.setSpan(new TextAppearanceSpan(getContext(), R.style.tickerLatest), 0, headerLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			buffer.setSpan(new TextAppearanceSpan(getContext(), R.style.tickerText), headerLength, tv.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(buffer);
		return headline;
	}

	
	/**
	 * Refresh the link visibility and enabled state of each ticker view
	 * according to whether its item is live.
	 */
	public void updateIsLive() {
		synchronized (this) {
			if (mTicker != null) {
				for (int position = 0; position < mTicker.size(); position++) {
					TickerItem item = mTicker.getItem(position);
					// The child at each position is the headline that setData built for the same
					// item.
					View tickerView = this.getChildAt(position);
					View tv = tickerView.findViewById(R.id.ticker_text);
					View ticker_link = tickerView.findViewById(R.id.ticker_link);
					boolean isLive = item.isLive(getContext());
					
					if (isLive) {
						ticker_link.setVisibility(View.VISIBLE);
					} else {
						ticker_link.setVisibility(View.GONE);
					}
				
					tickerView.setEnabled(isLive);
					tv.setEnabled(isLive);
				}
			}
		}
	}
}
