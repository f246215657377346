/*
 * Base activity for the app's screens. It receives feed results and header bar clicks and passes
 * each one to an overridable callback. A Handler built in the constructor reads msg.what on each
 * FeedManager message and calls the matching callback with msg.obj cast to the expected model
 * type, and most of those callbacks are empty here for subclasses to fill in. One click listener
 * maps header view ids to the HeaderBarClickListener methods. initHeaderBar must run once the
 * layout is set, because it caches the header views that setHeaderViewVisibility later toggles by
 * key. A static AvCarousel, shared by every instance, decides whether the audio/video button shows
 * and what its dialog lists.
 */
package bbc.mobile.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.mobile.news.dialog.AVDialog;
import bbc.mobile.news.feed.FeedManager;
import bbc.mobile.news.feed.FeedRequest;
import bbc.mobile.news.helper.FlashUtils;
import bbc.mobile.news.model.AvCarousel;
import bbc.mobile.news.model.Category;
import bbc.mobile.news.model.Config;
import bbc.mobile.news.model.Feed;
import bbc.mobile.news.model.Ticker;
import bbc.mobile.news.util.Environment;
import bbc.mobile.news.util.GlobalSettings;
import bbc.mobile.news.webclient.BootstrapManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public class BaseActivity extends Activity implements HeaderBarClickListener, AtomCallback, SpecificUkWWInit {

    /**
     * Keys accepted by setHeaderViewVisibility, each selecting one cached header view; HOME_BUTTON
     * selects the news logo.
     */
    public static final int AV_DASH_BUTTON = 0;
    public static final int REFRESH_BUTTON = 1;
    public static final int HOME_BUTTON = 2;
    public static final int EDIT_BUTTON = 3;
    public static final int LIVE_BUTTON = 4;
    public static final int HEADER_BAR = 5;
    public static final int REDRAW_BUTTON = 6;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * activity, so feed callbacks run on that thread; loadAdFlagpole hands this handler to
     * FeedManager as the result target.
     */
    protected Handler mHandler;
    protected View mEditButton;
    protected View mHeaderBar;
    protected View mRefreshButton;
    protected View mHomeButton;
    protected View mLiveButton;
    protected View mAudioVideoButton;
    protected View mRedrawButton;
    protected OnClickListener mClickListener;
    /**
     * While true, each TICKER_REQUEST message posts the next one after tickerUpdateDelay;
     * subclasses set it to start or stop polling.
     */
    protected boolean mScheduleTicker = false;
    /**
     * Milliseconds between ticker polls: 300000 ms is 5 minutes.
     */
    private int tickerUpdateDelay = 300000;
    
    /**
     * Static, so a carousel fetched in one activity makes the audio/video button available in
     * every later one; only setAvDialog writes it, and only in worldwide mode.
     */
    private static AvCarousel avDialog = null;

    public BaseActivity() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // Strategy and request method are read for every message, including the private
                // TICKER_REQUEST.
                ReadStrategy strategy = FeedRequest.getMessageReadStrategy(msg);
                int requestMethod = FeedRequest.getMessageRequestMethod(msg);

                // Each case casts msg.obj to the type its callback takes, so a sender must put a
                // Category, Feed, String, Config, Ticker or AvCarousel there to match the what
                // code; failure cases for text, ticker and the AV dialog pass no object.
                switch (msg.what) {

                    case FeedManager.ATOM_FEED_SUCCESS:
                        onAtomSuccess((Category) msg.obj, strategy, requestMethod);
                        break;
                    case FeedManager.ATOM_FEED_FAILED:
                        onAtomFailed((Feed) msg.obj, strategy, requestMethod);
                        break;
                    case FeedManager.TEXT_FEED_SUCCESS:
                        onTextSuccess((String) msg.obj, strategy, requestMethod);
                        break;
                    case FeedManager.TEXT_FEED_FAILED:
                        onTextFailed();
                        break;
                    case FeedManager.CONFIG_FEED_SUCCESS:
                        onConfigSuccess((Config) msg.obj, strategy, requestMethod);
                        break;
                    case FeedManager.CONFIG_FEED_FAILED:
                        onConfigFailed((Config) msg.obj, strategy, requestMethod);
                        break;
                    case FeedManager.TICKER_FEED_SUCCESS:
                        onTickerSuccess((Ticker) msg.obj, strategy, requestMethod);
                        break;
                    case FeedManager.TICKER_FEED_FAILED:
                        onTickerFailed();
                        break;
                    case FeedManager.AV_DIALOG_FEED_SUCCESS:
                        onAvDialogSuccess((AvCarousel)msg.obj, strategy, requestMethod);
                        break;
                    case FeedManager.AV_DIALOG_FEED_FAILED:
                        onAvDialogFailed();
                        break;

                    // private requests
                    case Ticker.TICKER_REQUEST:
                        // TICKER_REQUEST is a self-rescheduling ticker poll. Removing pending copies
                        // keeps a single timer chain. Clearing mScheduleTicker stops the chain
                        // after the next tick.
                        requestTickerFeed(FeedRequest.REQUEST_METHOD_LOAD, ReadStrategy.FORCE);
                        removeMessages(Ticker.TICKER_REQUEST);
                        if (mScheduleTicker) {
                            sendMessageDelayed(obtainMessage(Ticker.TICKER_REQUEST), tickerUpdateDelay);
                        }
                    default:
                        break;
                }

            }
        };

        // One listener serves every header button; initHeaderBar attaches it, and ids not listed
        // here are ignored.
        mClickListener = new OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.news_logo:
                        onHomeButtonClicked();
                        break;
                    case R.id.refresh_button:
                        onRefreshButtonClicked();
                        break;
                    case R.id.edit_button:
                    // The header edit button and the list edit button both lead to the same
                    // callback.
                    case R.id.list_edit_button:
                        onEditButtonClicked();
                        break;
                    case R.id.live_button:
                        onLiveButtonClicked();
                        break;
                    case R.id.dashboard_button:
                        onAudioVideoButtonClicked();
                        break;
                    case R.id.redraw_button:
                        onRedrawButtonClicked();
                        break;
                }
            }
        };
    }

    /**
     * Has no effect outside worldwide mode. A null carousel makes the button INVISIBLE, so it
     * keeps its space, whereas initHeaderBar uses GONE when no carousel is loaded yet.
     */
    private void setAvDialog(AvCarousel carousel) {
        if (GlobalSettings.isWorldWide()) {
            View button = findViewById(R.id.dashboard_button);
            avDialog = carousel;
            if (button != null) {
                if (carousel!=null) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Returns the MD5 digest of the platform's Android ID as lowercase hex. Each digest byte
     * becomes two hex digits, so the 16-byte digest yields a 32-character string; a negative byte
     * such as -1 prints as "ff" because %x formats a Byte as its unsigned value.
     */
    protected String getHashedDeviceId() {

        String id = Settings.System.getString(this.getContentResolver(), Settings.System.ANDROID_ID);

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] buffer = messageDigest.digest(id.getBytes());
            Formatter fm = new Formatter();
            for (byte i : buffer) {
                fm.format("%02x", i);
            }
            return fm.toString();
        } catch (NoSuchAlgorithmException e) {
            // Fallback when the runtime offers no MD5 implementation.
            return "unknown";
        }
    }

    public int getTickerUpdateDelay() {
        return this.tickerUpdateDelay;
    }

    /**
     * Call after setContentView. Each of the seven ids must resolve to a view, since
     * setOnClickListener is called on every result without a null check.
     */
    protected void initHeaderBar() {
        mHeaderBar = this.findViewById(R.id.headerBar);
        mRefreshButton = this.findViewById(R.id.refresh_button);
        mEditButton = this.findViewById(R.id.edit_button);
        mLiveButton = this.findViewById(R.id.live_button);
        mAudioVideoButton = this.findViewById(R.id.dashboard_button);
        mHomeButton = this.findViewById(R.id.news_logo);
        mRedrawButton = this.findViewById(R.id.redraw_button);

        mHomeButton.setOnClickListener(mClickListener);
        mEditButton.setOnClickListener(mClickListener);
        mRefreshButton.setOnClickListener(mClickListener);
        mLiveButton.setOnClickListener(mClickListener);
        mAudioVideoButton.setOnClickListener(mClickListener);
        mRedrawButton.setOnClickListener(mClickListener);
        
        // Worldwide mode hides the live button and shows the AV button only if a carousel was
        // already loaded, possibly by an earlier activity; otherwise the AV button is removed and
        // the live button hides when Flash playback is unavailable.
        if (GlobalSettings.isWorldWide()) {
            setHeaderViewVisibility(BaseActivity.LIVE_BUTTON, View.INVISIBLE);
            if (avDialog!=null) {
                setHeaderViewVisibility(BaseActivity.AV_DASH_BUTTON, View.VISIBLE);
            } else {
                setHeaderViewVisibility(BaseActivity.AV_DASH_BUTTON, View.GONE);      
            }
        } else {
            setHeaderViewVisibility(BaseActivity.AV_DASH_BUTTON, View.GONE);
            if (!FlashUtils.isFlashPlaybackPossible()) {
                setHeaderViewVisibility(BaseActivity.LIVE_BUTTON, View.INVISIBLE);
            }
        }
        
        // the redraw button is only shown in the debug environment
        if (GlobalSettings.getApplicationEnvironment(this) == Environment.Application.DEBUG) {
        	setHeaderViewVisibility(BaseActivity.REDRAW_BUTTON, View.VISIBLE);
        }
        else {
        	setHeaderViewVisibility(BaseActivity.REDRAW_BUTTON, View.GONE);
        }
    }

    /**
     * Worldwide mode only. It fetches the flagpole URL as a text feed with FORCE, and the result
     * comes back through mHandler to the text callbacks.
     */
    protected void loadAdFlagpole() {

        if (GlobalSettings.isWorldWide()) {
            String url = getString(R.string.add_flagpole_url);
            if (url != null) {
                FeedManager feedManager = new FeedManager();
                try {
                    feedManager.addTextFeed(new Feed("text", new URI(url)), mHandler, ReadStrategy.FORCE, FeedRequest.REQUEST_METHOD_LOAD);
                    feedManager.fetch();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return;
                }

            }
        }

    }

    /**
     * Empty hooks; subclasses override the callbacks for the feeds they request.
     */
    @Override
    public void onAtomFailed(Feed feed, ReadStrategy strategy, int requestMethod) {
    }

    @Override
    public void onAtomSuccess(Category atom, ReadStrategy strategy, int requestMethod) {
    }

    @Override
    public void onAudioVideoButtonClicked() {
        // Clicks do nothing until a carousel has been loaded; the dialog lists the carousel's
        // items.
        if (avDialog!=null) {
            AVDialog dialog = new AVDialog(this, "Watch / Listen",avDialog.getItems());
            dialog.show();
        }
    }

    @Override
    public void onAvDialogFailed() {
    }

    @Override
    public void onAvDialogSuccess(AvCarousel avCarousel, ReadStrategy strategy, int requestMethod) {
        // Stores the carousel statically and shows the AV button, which also affects header bars
        // built later by other activities.
        setAvDialog(avCarousel);
    }

    @Override
    public void onConfigFailed(Config config, ReadStrategy strategy, int requestMethod) {
    }

    @Override
    public void onConfigSuccess(Config config, ReadStrategy strategy, int requestMethod) {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires window features to be requested before content is added, so
        // subclasses should call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void onEditButtonClicked() {
    }

    @Override
    public void onHomeButtonClicked() {
            // Closes this activity, returning to whatever sits below it in the back stack.
            this.finish();
    }

    @Override
    public void onLiveButtonClicked() {
        Intent i = new Intent();
        // CLEAR_TOP brings an existing VideoActivity forward and drops activities above it rather
        // than stacking another copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClass(this, VideoActivity.class);
        BootstrapManager.getPersonalisation();
        i.putExtra("playlistUrl", GlobalSettings.get().getLivePlaylistUrl());
        i.putExtra("isPlaylistUrl", false);
        i.putExtra("counterName", "news.live.media_asset.news_channel.page");
        i.putExtra("mediaType", "video");
        i.putExtra("isLive",true);
        startActivity(i);
    }

    /**
     * Returns true for every item, including ids not handled here.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.help:
                String faq = GlobalSettings.get().getFaqUrl();
                // Help opens only when a FAQ URL is configured, and the page view is logged only
                // in that case; privacy and terms log their page view before checking their URL.
                if (faq != null) {
                    GlobalSettings.get().getStats().pageView("news.help.page");
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setComponent(DI.getComponentName("RemoteInfoViewActivity"));
                    intent.putExtra("url", faq);
                    startActivity(intent);
                }
                break;
            case R.id.privacy:
                GlobalSettings.get().getStats().pageView("news.privacy.page");
                Intent privacyIntent = new Intent();
                String privacy = GlobalSettings.get().getPrivacyUrl();
                if (privacy != null) {
                    privacyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    privacyIntent.setClass(this, PrivacyActivity.class);
                    privacyIntent.putExtra("url", privacy);
                    startActivity(privacyIntent);
                }
                break;
            case R.id.tandc:
                GlobalSettings.get().getStats().pageView("news.terms.page");
                String termsAndConditionsUrl = GlobalSettings.get().getTermsAndConditionsUrl();
                if (termsAndConditionsUrl != null) {
                    // Terms open through ACTION_VIEW in whichever app handles the URI, while help
                    // and privacy stay in the app's own activities.
                    Intent termsAndConditionsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(termsAndConditionsUrl));
                    startActivity(termsAndConditionsIntent);
                }
                break;
            case R.id.development:
                Intent i = new Intent();
                // The settings screen is resolved by name through DI rather than by class.
                i.setComponent(DI.getComponentName("SettingsActivity"));
                startActivity(i);
                break;
        }

        return true;
    }

    @Override
    public void onRedrawButtonClicked () {
	}
    
    @Override
    public void onRefreshButtonClicked() {
    }

    /**
     * Reports the search key as handled without calling super, so the default search UI never
     * opens.
     */
    public boolean onSearchRequested() {
        return true;
    }

    @Override
    public void onTextFailed() {
    }

    @Override
    public void onTextSuccess(String text, ReadStrategy strategy, int requestMethod) {
    }

    @Override
    public void onTickerFailed() {
    }

    @Override
    public void onTickerSuccess(Ticker ticker, ReadStrategy strategy, int requestMethod) {
    }

    /**
     * The base version does nothing. Subclasses override it so that TICKER_REQUEST fetches the
     * ticker.
     */
    protected void requestTickerFeed(int requestMethod, ReadStrategy... strategy) {
    }

    /**
     * Empty hook for subclasses that show a banner.
     */
    protected void setBanner(String url) {
    }

    /**
     * Unknown keys, and keys whose view is still null because initHeaderBar has not run, leave
     * everything unchanged.
     */
    protected void setHeaderViewVisibility(int key, int visibility) {
        View view = null;
        switch (key) {
            case REFRESH_BUTTON:
                view = mRefreshButton;
                break;
            case EDIT_BUTTON:
                view = mEditButton;
                break;
            case HOME_BUTTON:
                view = mHomeButton;
                break;
            case LIVE_BUTTON:
                view = mLiveButton;
                break;
            case AV_DASH_BUTTON:
                view = mAudioVideoButton;
                break;
            case HEADER_BAR:
                view = mHeaderBar;
                break;
            case REDRAW_BUTTON:
                view = mRedrawButton;
                break;
        }

        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The delay is in milliseconds. It applies when TICKER_REQUEST next reschedules itself.
     */
    public void setTickerUpdateDelay(int delay) {
        tickerUpdateDelay = delay;
    }

    /**
     * Turns heap dumping off and points BootstrapManager at the bootstrap URL from settings; a
     * malformed URL is only logged.
     */
    public void updateGlobalSettings() {
        GlobalSettings.setDebugDumpHeap(this, false);
        try {
            BootstrapManager.setBootstrapUri(new URI(GlobalSettings.getBootstrapUrl(this)));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * False when there is no connectivity service or no active network; true even while a
     * connection is still being established.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isConnectedOrConnecting();
            }
        }
        return false;
    }

    /**
     * Empty hook of SpecificUkWWInit for subclasses with UK or worldwide setup.
     */
    public void initWWOrUkSpecifics () {
	}
}
