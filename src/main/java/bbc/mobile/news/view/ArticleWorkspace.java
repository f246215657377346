/*
 * Lays out each page at an absolute offset of position × width and scrolls the group itself, so
 * scrollX alone decides which page shows. bindPages keeps the three-slot window (mPages,
 * mPositions) in step with mCurrentScreen, handing old views back to the adapter as convertView.
 * onInterceptTouchEvent claims a gesture once it is clearly horizontal. onTouchEvent then drags
 * with scrollBy and, on release, picks a page and calls snapToScreen. setAdapter must be given a
 * non-null adapter before reloadVisibleArticles, setSelection or getSelectedItem run, because they
 * read it without a check.
 */
package bbc.mobile.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Shows the adapter's pages one at a time, side by side at one screen width each. A horizontal
 * swipe or fling moves to the next or previous page. Only the page on screen and its two
 * neighbours are kept as children; they come from the adapter, which reuses a page view that
 * already shows the position asked for.
 */
public class ArticleWorkspace extends ViewGroup {

	/**
	 * Told whenever another page comes on screen.
	 */
	public interface OnPageChangedListener {
		public void onPageChanged(int index);
	}

	private static final int SNAP_VELOCITY = 500;	// pixels per second

	private Adapter mAdapter;
	private OnPageChangedListener mPageChangedListener;

	private int mCurrentScreen = 0;
	// The page views for mCurrentScreen - 1, mCurrentScreen and mCurrentScreen + 1, and their
	// positions (-1 for none)
	private final View[] mPages = new View[3];
	private final int[] mPositions = { -1, -1, -1 };

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mDragging = false;

	public ArticleWorkspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		mPageChangedListener = listener;
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		reloadVisibleArticles();
	}

	/**
	 * Jumps to the page at index without scrolling.
	 */
	public void setSelection(int index) {
		mScroller.forceFinished(true);
		// Clamps into 0..count-1: index 7 with 5 pages gives 4, and an empty adapter gives max(0,
		// -1) = 0.
		mCurrentScreen = Math.max(0, Math.min(index, mAdapter.getCount() - 1));
		// Before the first layout the width is 0, so this scrolls to 0. onLayout realigns once the
		// scroller is idle.
		scrollTo(mCurrentScreen * getWidth(), 0);
		bindPages();
		pageChanged();
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	public int getSelectedItemPosition() {
		return mCurrentScreen;
	}

	public Object getSelectedItem() {
		return mAdapter.getItem(mCurrentScreen);
	}

	public View getSelectedView() {
		// Slot 1 always holds the page at mCurrentScreen, or null when there is none.
		return mPages[1];
	}

	/**
	 * Builds the pages on and next to the screen anew, after the adapter's data changed.
	 */
	public void reloadVisibleArticles() {
		removeAllViews();
		for (int i = 0; i < mPages.length; i++) {
			mPages[i] = null;
			mPositions[i] = -1;
		}
		// If the data shrank below the current page, moves to the last page left, or to 0 when
		// empty.
		if (mCurrentScreen >= mAdapter.getCount()) {
			mCurrentScreen = Math.max(0, mAdapter.getCount() - 1);
		}
		bindPages();
	}

	private void bindPages() {
		// Snapshots the old window so views can be matched to their old positions while the arrays
		// are rewritten.
		final View[] oldPages = mPages.clone();
		final int[] oldPositions = mPositions.clone();
		for (int i = 0; i < mPages.length; i++) {
			// Screen 4 binds positions 3, 4 and 5. Screen 0 leaves slot 0 empty.
			final int position = mCurrentScreen - 1 + i;
			mPages[i] = null;
			mPositions[i] = -1;
			if (position < 0 || position >= mAdapter.getCount()) {
				continue;
			}
			// Prefer the view that already shows this position, else any view no longer needed.
			int reuse = -1;
			for (int j = 0; j < oldPages.length; j++) {
				if (oldPages[j] != null && oldPositions[j] == position) {
					reuse = j;
				}
			}
			// The second choice is a view whose old position lies outside the new window. Going
			// from screen 4 to 5, the old view for 3 (|3 - 5| = 2) is offered for position 6.
			for (int j = 0; j < oldPages.length && reuse < 0; j++) {
				if (oldPages[j] != null && Math.abs(oldPositions[j] - mCurrentScreen) > 1) {
					reuse = j;
				}
			}
			View convertView = null;
			if (reuse >= 0) {
				convertView = oldPages[reuse];
				// Clearing the entry marks the view as taken, so it is not offered twice or
				// removed below.
				oldPages[reuse] = null;
			}
			mPages[i] = mAdapter.getView(position, convertView, this);
			mPositions[i] = position;
			// If the adapter returned a different view from the one offered, the offered view is
			// detached and the new one added. A reused view stays attached.
			if (mPages[i] != convertView) {
				if (convertView != null) {
					removeView(convertView);
				}
				addView(mPages[i]);
			}
		}
		// Views no slot took are detached.
		for (int j = 0; j < oldPages.length; j++) {
			if (oldPages[j] != null) {
				removeView(oldPages[j]);
			}
		}
		requestLayout();
	}

	private void pageChanged() {
		if (mPageChangedListener != null) {
			mPageChangedListener.onPageChanged(mCurrentScreen);
		}
	}

	/**
	 * Scrolls to the page at whichScreen; the page counts as on screen from the start of the scroll.
	 */
	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, mAdapter.getCount() - 1));
		final int delta = whichScreen * getWidth() - getScrollX();
		// The duration in ms equals the distance in pixels, so a page 300 px away snaps in 300 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		invalidate();
		// Pages are rebound and the listener is told when the scroll starts, not when it ends.
		if (whichScreen != mCurrentScreen) {
			mCurrentScreen = whichScreen;
			bindPages();
			pageChanged();
		}
	}

	@Override
	public void computeScroll() {
		// Moves one scroller step per frame and asks for another frame until the scroller
		// finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces every child to exactly the group's own size, so each page fills one screen.
		final int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		final int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = r - l;
		for (int i = 0; i < mPages.length; i++) {
			if (mPages[i] != null) {
				// On a 480 px screen, position 3 spans 1440 to 1920, which scrollTo(3 × 480)
				// brings into view.
				final int left = mPositions[i] * width;
				mPages[i].layout(left, 0, left + width, b - t);
			}
		}
		// Realigns only when no snap is running, so a running animation is not cut short.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Horizontal drags are taken from the page; taps and vertical scrolls stay with it.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			// A down event during a running snap is claimed at once, so the user can catch the
			// page mid-scroll.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			final float dx = Math.abs(ev.getX() - mLastMotionX);
			// Claims the gesture only once horizontal travel passes the touch slop and exceeds
			// vertical travel. Resetting mLastMotionX lets onTouchEvent scroll from this point
			// without a jump.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mLastMotionY)) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages, touches are left to other views.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive delta, which scrolls toward the next page.
			final int deltaX = (int) (mLastMotionX - ev.getX());
			mLastMotionX = ev.getX();
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000);
			final int velocityX = (int) mVelocityTracker.getXVelocity();
			// Positive velocity is a rightward fling and goes to the previous page. Above 500 px/s
			// in either direction, velocity overrides position.
			if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
				snapToScreen(mCurrentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < mAdapter.getCount() - 1) {
				snapToScreen(mCurrentScreen + 1);
			} else {
				// the page that covers most of the screen
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToScreen(mCurrentScreen);
			endDrag();
			break;
		}
		return true;
	}

	/**
	 * Recycles the tracker obtained in onTouchEvent and clears it, so the next gesture obtains a
	 * fresh one.
	 */
	private void endDrag() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
		mDragging = false;
	}
}
