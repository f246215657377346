/*
 * Taps the right-hand headline of a freshly added widget and follows the activity intent that the
 * tap starts. It checks that the stats object has not been set up at that point, then launches the
 * article screen from the intent. The test waits until a page is on screen, then checks the
 * category title, the page's HTML and the page-view request that reaches the served stats
 * endpoint. State is shared with the rest of the suite only through TestHost and the inherited
 * server.
 */
package bbc.mobile.news.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import bbc.mobile.news.R;
import bbc.mobile.news.ServedTest;
import bbc.mobile.news.TestHost;
import bbc.mobile.news.util.GlobalSettings;
import bbc.mobile.news.view.ArticleWorkspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A widget headline opens its article in a process where the home screen never ran (surefire runs
 * each test class in its own JVM, and nothing here launches the home screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class WidgetArticleTest extends ServedTest {

    @Test
    public void headlineOpensItsArticleAndCountsThePageView() throws Exception {
        int widget = TestHost.addWidget();
        TestHost.shownPair(widget).findViewById(R.id.item_right).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Still null right after the tap: the widget path has not set up the stats object before
        // the article screen starts.
        assertNull(GlobalSettings.get().getStats());

        Activity article = TestHost.launch(opened);
        // The workspace builds its selected page asynchronously, so page returns null until it
        // exists.
        TestHost.waitFor("the article", () -> page(article) != null);

        assertEquals("TOP STORIES", TestHost.text(article.getWindow().getDecorView(), R.id.categoryTitle));
        String html = shadowOf(page(article)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>Rain expected across the north this weekend</h1>"));
        // The trailing "&" ends the name parameter, so only story 1002's page view matches and a
        // longer id sharing the prefix does not.
        String view = "GET http://stats.example/bbc/bbc/s?name=news.top_stories.story.1002.page&";
        TestHost.waitFor("the page view", () -> server.requests().stream().anyMatch(r -> r.startsWith(view)));
    }

    /** The article page on screen. */
    private static WebView page(Activity article) {
        // Before the workspace has selected a view there is no page, and null tells waitFor to
        // keep waiting.
        View selected = ((ArticleWorkspace) article.findViewById(R.id.workspace)).getSelectedView();
        return selected == null ? null : (WebView) selected.findViewById(R.id.articleWebView);
    }
}
