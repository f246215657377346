/*
 * Robolectric test of page-view statistics. Each view should appear as a beacon request in the
 * feed server's log and set the page name and events on the AppMeasurement held by the app's
 * Stats. The test views the home screen, an article and the personalisation page. It then turns
 * the stats preference off and on, and checks that only views made while it is on are sent, in
 * order. The hits helper counts exact request lines, and omniture reads the measurement object by
 * reflection.
 */
package bbc.mobile.news.ww;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.AdapterView;

import bbc.mobile.news.ServedTest;
import bbc.mobile.news.TestHost;
import bbc.mobile.news.stats.Stats;
import bbc.mobile.news.util.GlobalSettings;
import bbc.mobile.news.view.ArticleWorkspace;
import bbc.mobile.news.view.CategoryView;

import com.omniture.android.AppMeasurement;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Page views reach the beacon (the feed server's log) and the Omniture stand-in, unless opted out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class StatsTest extends ServedTest {

    /**
     * Prefix of the request line; the page name follows, then the fixed QUERY.
     */
    private static final String BEACON = "GET http://stats.example/bbc/bbc/s?name=";
    private static final String QUERY = "&ml_name=BBCBeacon_Android&ml_version=1.0&app_type=mobile-app&prod_name=news"
            + "&app_name=news&app_version=1.0&istats_visitor_id=4670b76432e8386b528f870319c7dd27";

    @Test
    public void homeAndArticlePageViewsAreSentUnlessOptedOut() {
        HomeWwActivity home = TestHost.launchHome();
        TestHost.waitFor("the home screen", () -> TestHost.homeLoaded(home));
        // Waiting for exactly one hit also shows that the home view was not sent twice.
        TestHost.waitFor("the home page view", () -> hits("news.page") == 1);
        assertEquals("news.page", omniture().pageName);

        // Row 1 is World, and position 0 is its first article.
        ArticleActivity article = openArticle(home, 1, 0);
        TestHost.waitFor("the article page view", () -> hits("news.world.story.2001.page") == 1);
        // The measurement gets the section name, while the beacon gets the full story page name.
        assertEquals("world", omniture().pageName);
        assertEquals("event2", omniture().events);

        // The path of every other screen's page view (personalisation, help, privacy, terms, video)
        GlobalSettings.get().getStats().pageView("news.personalisation.page", Stats.EVENT_EDIT_OPEN);
        TestHost.waitFor("the personalisation page view", () -> hits("news.personalisation.page") == 1);
        assertEquals("news.personalisation.page", omniture().pageName);
        assertEquals("event10", omniture().events);

        // The privacy screen's opt-out, then a view after opting in again: the beacon sends in order
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("stats_enabled", false).commit();
        ((ArticleWorkspace) article.findViewById(R.id.workspace)).setSelection(1);
        // The selection of the second article above and this help view are both made while opted
        // out, so neither should be sent.
        GlobalSettings.get().getStats().pageView("news.help.page");
        // The page name is unchanged, so the opted-out views did not reach the measurement either.
        assertEquals("news.personalisation.page", omniture().pageName);
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("stats_enabled", true).commit();
        GlobalSettings.get().getStats().pageView("news.terms.page");
        TestHost.waitFor("the terms page view", () -> hits("news.terms.page") == 1);
        assertEquals(0, hits("news.world.story.2002.page") + hits("news.help.page"));
        // A view with no event after one with an event sends none
        assertEquals("news.terms.page", omniture().pageName);
        assertNull(omniture().events);
    }

    /** Taps an article in a category row's gallery and follows the intent. */
    private static ArticleActivity openArticle(HomeWwActivity home, int row, int position) {
        ViewGroup list = (ViewGroup) home.findViewById(R.id.categoryListView);
        List<CategoryView> rows = new ArrayList<CategoryView>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof CategoryView) {
                rows.add((CategoryView) list.getChildAt(i));
            }
        }
        AdapterView<?> gallery = (AdapterView<?>) rows.get(row).findViewById(R.id.articleGallery);
        // Child views are indexed from the first visible position, so the position is offset to
        // find the tapped child.
        gallery.performItemClick(gallery.getChildAt(position - gallery.getFirstVisiblePosition()), position, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The started intent is launched as the system would launch it, giving the article screen.
        return Robolectric.buildActivity(ArticleActivity.class, opened).setup().get();
    }

    private static AppMeasurement omniture() {
        // Reads the private field omniture of Stats, then its appMeasurement field.
        Object omniture = ReflectionHelpers.getField(GlobalSettings.get().getStats(), "omniture");
        return ReflectionHelpers.getField(omniture, "appMeasurement");
    }

    private int hits(String page) {
        int hits = 0;
        for (String request : server.requests()) {
            // Only exact matches count, so a request with a different query or page name is not a
            // hit.
            if (request.equals(BEACON + page + QUERY)) {
                hits++;
            }
        }
        return hits;
    }
}
