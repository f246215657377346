/*
 * Shows HTML text that is fetched from the intent's "url" extra in a WebView, with four header
 * buttons hidden. onCreate sets the layout and header, then parses the url and passes it to
 * loadData. loadData queues one text feed on a new FeedManager, using ReadStrategy.FORCE and this
 * activity's mHandler, and then starts the fetch. onTextSuccess puts the returned string into
 * R.id.webView.
 */
package bbc.mobile.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import bbc.glue.io.ReadStrategy;
import bbc.mobile.news.feed.FeedManager;
import bbc.mobile.news.feed.FeedRequest;
import bbc.mobile.news.model.Feed;

import java.net.URI;
import java.net.URISyntaxException;

public class RemoteInfoViewActivity extends BaseActivity {
    @Override
    public void initHeaderBar() {
        super.initHeaderBar();
        // These header views are hidden and take no layout space.
        setHeaderViewVisibility(AV_DASH_BUTTON, View.GONE);
        setHeaderViewVisibility(LIVE_BUTTON, View.GONE);
        setHeaderViewVisibility(EDIT_BUTTON, View.GONE);
        setHeaderViewVisibility(REFRESH_BUTTON, View.GONE);
    }

    protected void loadData(URI uri) {
        // A null uri starts no fetch. onCreate never passes null, because new URI either returns
        // an object or throws.
        if (uri != null) {
            FeedManager manager = new FeedManager();
            manager.addTextFeed(new Feed("text", uri), this.mHandler, ReadStrategy.FORCE, FeedRequest.REQUEST_METHOD_LOAD);
            manager.fetch();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_info_view_screen_layout);
        initHeaderBar();
        String url = getIntent().getStringExtra("url");
        // Without a url, or with one that is not a URI, there is nothing to show, so the activity
        // closes before any fetch starts.
        if (url == null) {
            finish();
            return;
        }
        try {
            loadData(new URI(url));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onHomeButtonClicked() {
        super.onHomeButtonClicked();
    }

    @Override
    public void onTextSuccess(String data, ReadStrategy strategy, int requestMethod) {
        WebView webView = (WebView) findViewById(R.id.webView);
        // The fetched text is loaded as HTML content in utf-8, not as a URL to visit.
        webView.loadData(data, "text/html", "utf-8");
    }

    @Override
    public void onTextFailed() {
    }
}
