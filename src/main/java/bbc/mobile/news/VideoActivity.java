/*
 * Plays one media item named by intent extras, either inside a full-screen WebView player page or
 * by handing the final media URL to an external viewer. onCreate checks plugin support and
 * connectivity and reads the extras. It shows a one-time data-charge notice and then calls
 * loadPlaylist. If the extra is not yet a media URL, loadPlaylistUrl rewrites it and fetches its
 * text through FeedManager. onTextSuccess receives fetched text, and loadPlaylist also calls it
 * directly. It normalises the URL and either fetches again, builds the WebView, or starts native
 * playback. Inside the WebView, the page calls back through the "flash" JavaScript interface, and
 * onLoad then sends the playlist command and a synthetic tap.
 */
package bbc.mobile.news;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import bbc.glue.io.ReadStrategy;
import bbc.glue.utils.BBCLog;
import bbc.mobile.news.dialog.ActivityCloseDialog;
import bbc.mobile.news.dialog.FlashTestDialog;
import bbc.mobile.news.dialog.OkCancelDialog;
import bbc.mobile.news.feed.FeedManager;
import bbc.mobile.news.feed.FeedRequest;
import bbc.mobile.news.helper.FlashUtils;
import bbc.mobile.news.helper.LinkGenerator;
import bbc.mobile.news.model.Feed;
import bbc.mobile.news.stats.Stats;
import bbc.mobile.news.util.Environment;
import bbc.mobile.news.util.GlobalSettings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;

public class VideoActivity extends BaseActivity implements
		OkCancelDialog.OkCancelInterface {

	private static final String HTML_FILE_PATH = "https://www.bbc.co.uk/player/emp/android/405194/index.html";

	private static final int IDLE = 0;
	private static final int GETTING_EMP_PLAYLIST = 1;
	private static final int GETTING_MEDIASELECTOR_PLAYLIST = 2;
	private static final int GETTING_EMP_PLAYLIST_URL = 3;

	private static final int NONE = -1;
	private static final int MOBILE = 1;
	private static int WIFI = 0;
	private static final int DISABLED = -1;

	private int assetLookupState = -1;

	/**
	 * Stays NONE until onCreate sets it from networkType. Only comparisons with MOBILE are made,
	 * so NONE, DISABLED and WIFI all get the wifi URL and the 400 bitrate.
	 */
	int network = NONE;

	WebView webView;
	boolean isRadio = false;
	boolean isLive = false;
	boolean isPlaylistUrl = false;
	String masterbrand;
	String playlistUrl;
	Handler handler;

	boolean playerInitialised = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video);

		// Returns early when plugin playback is possible but the plugin is missing. The network
		// check and playlist loading are both skipped, leaving only the FlashTestDialog.
		if (FlashUtils.isFlashPlaybackPossible()) {
			if (!FlashUtils.isFlashInstalled(this)) {
				FlashTestDialog.show(this);
				return;
			} 
		}		
		
		if (!isNetworkAvailable()) {
			ActivityCloseDialog.showStaticSystemDialog(this, "No network", "This content cannot be played. Please try again later.", true);
			
		} else {
			String type = getIntent().getStringExtra("mediaType");
			if (type != null) {
				// Exactly "audio" selects radio mode; any other value, or a missing extra, leaves
				// it false. This flag later decides the keep-screen-on setting and the MIME type
				// for native playback.
				isRadio = (type.compareTo("audio")==0)? true : false;				
			}
			
			isLive = getIntent().getBooleanExtra("isLive", false);
			
			
			network = networkType();
			
			playlistUrl = getIntent().getStringExtra("playlistUrl");
			isPlaylistUrl = getIntent().getBooleanExtra("isPlaylistUrl", false);
			
			// A null playlistUrl leads nowhere further: no dialog, no fetch, just the empty video
			// layout.
			if(playlistUrl != null) {

					// The notice appears until the user presses Play once. onDialogOk records
					// that, and later launches go straight to loadPlaylist; Cancel finishes the
					// activity.
					if (!GlobalSettings.hasDataWarningBeenShown(this)) {
						OkCancelDialog notice = new OkCancelDialog(this, this, "Notice", "This is a free BBC service. However, your operator may charge you for the " +
							"amount of data you use. If you are unsure how much data costs on your tariff, contact your network operator. For more " +
							"information, see Help.", "Play", "Cancel");
						notice.setDismissOnLoseFocus(false);
						notice.show();
					} else {
						loadPlaylist();
					}
			}
		}
	}
	
	@Override
	public void onDialogCancel() {
		finish();
	}
	
	@Override
	public void onDialogOk() {
		GlobalSettings.dataWarningShown(this, true);
		loadPlaylist();
	}
	
	/**
	 * When isPlaylistUrl is false, playlistUrl is an address whose response body is the media URL,
	 * so it is fetched first. Otherwise the fetch is skipped and the URL is fed straight into
	 * onTextSuccess as if it were the fetched text, with a null strategy and method 0.
	 */
	private void loadPlaylist() {
		if (!isPlaylistUrl) {
			loadPlaylistUrl(playlistUrl);			
		} else {
			onTextSuccess(playlistUrl, null, 0);
		}
	}
	
	
	/**
	 * Reports true only when there is an active network and it is connected.
	 */
	private boolean isNetworkAvailable() {
		 ConnectivityManager cm =
		        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    if (netInfo == null)
		    	return false;
		    if (!netInfo.isConnected())
		    	return false;

		return true;
	}

	
	/**
	 * Sleeps ten seconds and then ends the whole process if startFlashPlayback has not yet set
	 * playerInitialised. An interrupt only prints the trace, and the check then runs at once.
	 */
	private class PlayerMonitor extends Thread {
		public void run() {
			try {
				sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!playerInitialised) {
				System.exit(0);
			}
		}
	}
	
	/**
	 * Any active type other than TYPE_MOBILE counts as WIFI. Unlike isNetworkAvailable, this does
	 * not check isConnected.
	 */
	private int networkType() {
		ConnectivityManager cm =
		        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    if (netInfo == null)
		    	return DISABLED;		    
		    if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) 
		    	return MOBILE;
		    else 
		    	return WIFI;
	}

	@Override
	protected void onPause() {
		callHiddenWebViewMethod("onPause");
		super.onPause();
	}
	
	@Override
	public void onResume() {
		callHiddenWebViewMethod("onResume");
		super.onResume();
	}
	
	/**
	 * Looks up a public no-argument WebView method by name and invokes it. Lookup or invocation
	 * failures are logged and swallowed. Before setWebView has created webView, nothing happens.
	 */
	private void callHiddenWebViewMethod(String name) {
	    if (webView != null) {
	            try {
	                    Method method = WebView.class.getMethod(name);
	                    method.invoke(webView);
	            } catch (NoSuchMethodException e) {
	                    // No such method.
	                    BBCLog.d("flash_pb", "No such method: " + name, e);
	            } catch (IllegalAccessException e) {
	                    // Illegal Access.
	                    BBCLog.d("flash_pb", "Illegal Access: " + name, e);
	            } catch (InvocationTargetException e) {
	                    // Invocation Target Exception.
	                    BBCLog.d("flash_pb", "Invocation Target Exception: " + name, e);
	            }
	    }
	}

	@Override
	public void onTextSuccess(String result, ReadStrategy strategy, int requestMethod) {
		
		String cleanedUrl = result.replaceAll("\\s+$","");
		if (!cleanedUrl.matches("^[a-zA-Z0-9]+://.*")) {
			cleanedUrl = "http://"+cleanedUrl;
		}
		
		// These URLs are one more level of indirection: they are fetched again and their text
		// comes back through this method.
		if (cleanedUrl.contains("www.bbc.co.uk/worldservice")) {
			genericRequest(cleanedUrl);
		} else {
			// Storing the URL and setting isPlaylistUrl lets onLoad build the command. The Handler
			// must be created here, on the UI thread and before setWebView, because onLoad posts
			// to it.
			if (FlashUtils.isFlashPlaybackPossible()) {
				playlistUrl = cleanedUrl;
				isPlaylistUrl = true;
				handler = new Handler();
				setWebView();							
			} else {
				startNativePlayback(cleanedUrl);
			}
		}
	}

	/**
	 * Uses the whole display size, which serves both as the WebView layout size and as the
	 * dimensions passed to the player command.
	 */
	private void getWebViewSize(Point p) {

		Display display = getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();
		int height = display.getHeight();
		
		p.y = height;
		p.x = width;
	}
	
	private void setWebView() {
		
		Point screenSize = new Point();
		getWebViewSize(screenSize);
		int width = screenSize.x;
		int height = screenSize.y;
		
		// Each call builds a new WebView. removeAllViews below ensures the layout holds only the
		// latest one.
		webView = new WebView(this);
		webView.setLayoutParams(new LayoutParams(width, height));
		webView.setTag(String.valueOf(System.currentTimeMillis()));
		
		webView.setInitialScale(100);
		
		if (!isRadio) {
			webView.setKeepScreenOn(true);
		}

		webView.setBackgroundColor(Color.BLACK);
		// Consume move events so the page can't be scrolled
		webView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Consumes only MOVE events, so down and up events still reach the page, including
				// the synthetic tap from clickWebView.
				return (event.getAction() == MotionEvent.ACTION_MOVE);
			}
		});

		// Swallow JavaScript alerts
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return true;
			};
		});

		// Enable javascript inside webView
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginsEnabled(true);

		// Make sure the view is inside the layout we define in the xml
		LinearLayout layout = (LinearLayout) findViewById(R.id.video_view);
		layout.removeAllViews();
		layout.addView(webView);

		// Registered before loadUrl so the page can call window.flash.onLoad once it has loaded.
		webView.addJavascriptInterface(new FlashJavaScriptInterface(), "flash");

		webView.loadUrl(HTML_FILE_PATH);
		
		// The counter name may be null; stats are recorded only when GlobalSettings and its Stats
		// object both exist.
		String counterName = getIntent().getStringExtra("counterName");

		GlobalSettings gs = GlobalSettings.get();
		if(gs != null && gs.getStats() != null) {
			gs.getStats().pageView(counterName, Stats.EVENT_AV_VIEW);
		}
	}	


	/* This is where all the Javascript <-> Java communication occurs */
	final class FlashJavaScriptInterface {

		FlashJavaScriptInterface() {
		}

		/**
		 * JavaScript interface methods run off the UI thread, so the work is posted to handler,
		 * where WebView calls are allowed. If playlistUrl is null or isPlaylistUrl is false,
		 * command stays null and is passed on as null.
		 */
		@SuppressWarnings("unused")
		public void onLoad() {
			// The player page has loaded; start loading the playlist
			handler.post(new Runnable() {
				@Override
				public void run() {
					String command = null;
					if (playlistUrl != null && isPlaylistUrl) {
						command = createCommand(playlistUrl);
					} 
					startFlashPlayback(command);
				}
			});
		}
	}
	
	/**
	 * Sends a tap at (50, 50) to the page: an ACTION_DOWN event, then an ACTION_UP event 250 ms
	 * later that shares the same downTime.
	 */
	private void clickWebView() {
		long downTime = SystemClock.uptimeMillis();
		long eventTime = downTime;
		float x = 50.0f;
		float y = 50.0f;
		int metaState = 0;
		MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, 
		    MotionEvent.ACTION_DOWN, x, y, metaState);
		webView.dispatchTouchEvent(motionEvent);
		 eventTime += 250;
		MotionEvent motionEvent2 = MotionEvent.obtain(downTime, eventTime, 
		    MotionEvent.ACTION_UP, x, y, metaState);
		webView.dispatchTouchEvent(motionEvent2);
	}
	
	/**
	 * Builds a javascript: URL that calls the page's playlist function with the encoded URL, the
	 * screen size and a bitrate. For example, a 480x800 screen on mobile gives
	 * playlist("<encoded>",480,800,200), while any other network gives 400.
	 */
	private String createCommand(String _playlistUrl) {
		
		Point winSize = new Point();
		getWebViewSize(winSize);
		
		int defaultBitrate = 400;
		// Based on the network the bitrate will change
		if (network == MOBILE) {
			defaultBitrate = 200;
		}
		
		return "javascript:playlist(\"" + LinkGenerator.urlEncode(_playlistUrl) + "\"," + winSize.x + "," + winSize.y+ "," + defaultBitrate +")";
		
	}
	
	protected void loadPlaylistUrl(String url) {
		if (url != null) {
			new FeedManager();
			// Both case forms of the encoded "{bandwidth}" placeholder become "wifi". On mobile, a
			// trailing "wifi" then becomes "3g" unless the URL ends in "newschannel/wifi". For
			// example, ".../av/%7Bbandwidth%7D" ends up as ".../av/3g" on mobile.
			url = url.replaceAll("%7Bbandwidth%7D", "wifi");				
			url = url.replaceAll("%7bbandwidth%7d", "wifi");
			if (network == MOBILE) {
				if (!url.matches(".*?newschannel/wifi$")) {
					url = url.replaceAll("wifi$", "3g");
				}
			}

			//If in Stage environment then point to stage URL
	        if(GlobalSettings.getApplicationEnvironment(this) == Environment.Application.STAGING) {
	        	// Staging and test builds redirect the host to their own environment's host name.
	        	url = url.replaceAll("www\\.bbc\\.co\\.uk", "www\\.stage\\.bbc\\.co\\.uk");
	        }
	        
	        //If in Test environment then point to test URL
	        if(GlobalSettings.getApplicationEnvironment(this) == Environment.Application.TEST) {
	              url = url.replaceAll("www\\.bbc\\.co\\.uk", "www\\.test\\.bbc\\.co\\.uk");
	        }
			genericRequest(url);
		}
	}
	
	private void startFlashPlayback(String command) {
		webView.loadUrl(command);
		clickWebView();
		
		// Set only after the command and the tap have been dispatched; PlayerMonitor reads this
		// flag.
		playerInitialised = true;
	}


	/**
	 * The MIME type follows isRadio. The activity finishes only after startActivity succeeds. If
	 * no app can handle the intent, the error dialog from onTextFailed is shown instead.
	 */
	private void startNativePlayback(String mediaUrl) {
		Intent playerIntent = new Intent(Intent.ACTION_VIEW);
		Uri playpath = Uri.parse(mediaUrl);
		
		
		if (isRadio) {
			playerIntent.setDataAndType(playpath, "audio/mp4");
		} else {
			playerIntent.setDataAndType(playpath, "video/mp4");
		}
		
		try {
			playerIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			
			startActivity(playerIntent);
			finish();
		} catch (ActivityNotFoundException anfe) {
			onTextFailed();
		}
	}

	/**
	 * Queues a forced text fetch with mHandler and starts it. A link that java.net.URI cannot
	 * parse reports failure at once, and a null link does nothing.
	 */
	protected void genericRequest(String link) {
		if (link != null) {
			FeedManager feedManager = new FeedManager();
			
			try {
				feedManager.addTextFeed(new Feed("text",new URI(link)), mHandler, ReadStrategy.FORCE, FeedRequest.REQUEST_METHOD_LOAD);
				feedManager.fetch();
			} catch (URISyntaxException e) {
				onTextFailed();
			}
		}
	}

	@Override
	public void onTextFailed() {
		ActivityCloseDialog.showStaticSystemDialog(this, "Error", "This content cannot be played.", true);
	}
	
}
