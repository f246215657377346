/*
 * A list row that shows a feed's title in upper case beside a checkbox. Tapping anywhere on the
 * row flips the checkbox and copies its new state into the bound feed's visibility, but only when
 * that feed is movable. Child views are looked up once inflation finishes, so the setters work
 * only after that, and setFeed must be called before the first tap.
 */
package bbc.mobile.news.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import bbc.mobile.news.R;
import bbc.mobile.news.model.Feed;

public class FeedView extends LinearLayout {
	private Feed mFeed;
	private CheckBox mCheckBox;
	private TextView mTextView;

	private OnClickListener mClickListener = new OnClickListener(){
		/**
		 * Called when the layout is pressed.
		 * Toggle if the layout is movable
		 */
		public void onClick(View v) {
			onViewSelected(v);
		}
	};
	
	public FeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOnClickListener(mClickListener);
	}

	@Override
	public void onFinishInflate() {
		mTextView = (TextView)this.findViewById(R.id.feedTitleTextView);
		mCheckBox = (CheckBox)this.findViewById(R.id.feedEnabledCheckBox);
	}
	
	public void setFeed(Feed feed) {
		this.mFeed = feed;
	}

	public void setTitle(String title) {
		mTextView.setText(title.toUpperCase());
	}
	
	public void setChecked(boolean checked) {
		mCheckBox.setChecked(checked);
	}
	
	public void toggleChecked() {
		mCheckBox.setChecked(!mCheckBox.isChecked());
	}
	

	/**
	 * Greys the title and disables the checkbox when false; taps on the row are still gated by the
	 * feed's own movable flag, not by this state.
	 */
	public void setMovable(boolean movable) {
		
		if (movable) {
			mTextView.setTextColor(Color.WHITE);
			mCheckBox.setEnabled(true);
		}else {
			mTextView.setTextColor(Color.GRAY);
			mCheckBox.setEnabled(false);
		}
	}

	private void onViewSelected(View v) {
		if (mFeed.isMovable()) {
			toggleChecked();
			mFeed.setVisible(mCheckBox.isChecked());
		}
	}
}
