/*
 * Each page registers itself with the shared TextSizeHelper when it is built, takes the current
 * size at once, and resizes its default font on every later step change. loadContent records which
 * position the page shows, for getContentIndex to report. Touches restart the toolbar's auto-hide
 * timer.
 */
package bbc.mobile.news.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import bbc.glue.utils.BBCLog;
import bbc.mobile.news.VideoActivity;
import bbc.mobile.news.helper.TextSizeHelper;

/**
 * One article page: shows the article HTML with the asset folder as its base, in the text size of
 * the TextSizeHelper, and starts the video screen when the page's play image is tapped
 * (window.jsinterface.onClickToPlay).
 */
public class ArticleWebView extends WebView implements TextSizeHelper.OnSizeChangedListener {
	private static final String TAG = "ArticleWebView";

	private static final String BASE_URL = "file:///android_asset/";

	/**
	 * Font size in pixels of the default text size step; each step adds FONT_SIZE_STEP.
	 */
	private static final int DEFAULT_FONT_SIZE = 16;
	private static final int FONT_SIZE_STEP = 2;

	private int mContentIndex = -1;	// no content loaded yet
	private String mVideoStatsCounterName;

	public ArticleWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered in the constructor, before any content is loaded, so the first loaded page
		// already finds the object.
		addJavascriptInterface(new JavaScriptInterface(), "jsinterface");

		// Every page follows size changes made on the page on screen.
		final TextSizeHelper helper = TextSizeHelper.getInstance();
		helper.registerChangeListener(this);
		helper.setTextSize(this);
	}

	public int getContentIndex() {
		return mContentIndex;
	}

	public void setVideoStatsCounterName(String counterName) {
		mVideoStatsCounterName = counterName;
	}

	public void loadContent(String html, int index) {
		mContentIndex = index;
		// Relative links and images in the HTML resolve against the app's asset folder. No history
		// URL is passed.
		loadDataWithBaseURL(BASE_URL, html, "text/html", "utf-8", null);
	}

	@Override
	public void onTextSizeChanged(int sizeStep) {
		// Step 0 gives 16 px and step 2 gives 16 + 2 × 2 = 20 px. Negative steps shrink the font
		// the same way.
		getSettings().setDefaultFontSize(DEFAULT_FONT_SIZE + sizeStep * FONT_SIZE_STEP);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch on the article brings back the hidden toolbar.
		final ToolbarView toolbar = ToolbarProvider.getInstance().getToolbar();
		// Only the down event of a gesture resets the timer. The event still goes on to the
		// WebView, so scrolling and links keep working.
		if (toolbar != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			toolbar.resetAutoHideTimer();
		}
		return super.onTouchEvent(event);
	}

	/* Called by the article HTML (ArticleHandler's video block), on the JavaScript thread */
	final class JavaScriptInterface {

		@JavascriptInterface
		public void onClickToPlay(String url) {
			BBCLog.d(TAG, "play " + url);
			final Intent intent = new Intent();
			intent.setClass(getContext(), VideoActivity.class);
			intent.putExtra("playlistUrl", url);
			intent.putExtra("isPlaylistUrl", false);
			// Null if setVideoStatsCounterName was never called.
			intent.putExtra("counterName", mVideoStatsCounterName);
			intent.putExtra("mediaType", "video");
			getContext().startActivity(intent);
		}
	}
}
