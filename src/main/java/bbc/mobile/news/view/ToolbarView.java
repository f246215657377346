/*
 * Visibility is driven by one Runnable posted on the view. Each reset cancels the pending hide,
 * shows the bar and posts a new hide 5 s later.
 */
package bbc.mobile.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The article toolbar (text size and share buttons). It hides itself when it has not been used for
 * a while; resetAutoHideTimer shows it again and restarts the wait.
 */
public class ToolbarView extends LinearLayout {

	private static final int AUTO_HIDE_DELAY = 5000;	// milliseconds

	private final Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(GONE);
		}
	};

	public ToolbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void resetAutoHideTimer() {
		// Removing first keeps at most one hide pending, so repeated resets postpone the hide
		// instead of stacking hides.
		removeCallbacks(mHideRunnable);
		setVisibility(VISIBLE);
		postDelayed(mHideRunnable, AUTO_HIDE_DELAY);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		resetAutoHideTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending hide so it does not run after the view has left the window.
		removeCallbacks(mHideRunnable);
		super.onDetachedFromWindow();
	}
}
