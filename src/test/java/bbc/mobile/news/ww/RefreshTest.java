/*
 * Robolectric tests of refreshing the home screen, run against a per-test copy of the served files
 * so feeds can be removed or rewritten while the server runs. The first test starts with the
 * Business feed missing, rewrites the World feed and presses refresh. It checks that every row
 * shows its spinner, that World shows the new headline and that Business shows its failed state.
 * After the feed is restored, the row's own reload button loads it. The second test presses
 * refresh offline and expects a dialog and no fetch.
 */
package bbc.mobile.news.ww;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import bbc.mobile.news.TestHost;
import bbc.mobile.news.view.CategoryView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.FeedServer;

/** The header's refresh button and a failed row's reload button on the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class RefreshTest {

    /**
     * Root of the copied files the server serves; feed resolves names under it.
     */
    private Path www;
    private FeedServer server;

    /** Serves a copy of stubs/www whose Business feed is missing at first. */
    @Before
    public void startServer() throws Exception {
        www = TestHost.copyOfWww();
        // Business is deleted before the server starts, so its first fetch fails.
        Files.delete(feed("business.xml"));
        server = FeedServer.start(www.toFile());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void refreshReloadsEveryFeedAndAFailedRowReloadsOnceItsFeedAnswers() throws Exception {
        HomeWwActivity home = TestHost.launchHome();
        // Waits until World has headlines and Business has been requested at least once, so the
        // initial load is over.
        TestHost.waitFor("the home screen", () -> TestHost.categoryRows(home).size() == 3
                && TestHost.categoryRows(home).get(1).size() > 1 && TestHost.feedFetches(server, "business.xml") > 0);
        Path world = feed("world.xml");
        // A changed headline lets the test tell refreshed content from the first load.
        Files.write(world, new String(Files.readAllBytes(world), StandardCharsets.UTF_8)
                .replace("Leaders meet for climate talks", "Climate talks end with a deal").getBytes(StandardCharsets.UTF_8));

        home.findViewById(R.id.refresh_button).performClick();
        // Lays out now so the rows are read in their loading state, before any feed answer
        // arrives.
        layOut(home);
        for (CategoryView row : rows(home)) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.categorySpinner).getVisibility());
        }
        // Two fetches of Business are the first load and the refresh; the refresh fails again and
        // shows the reload button.
        TestHost.waitFor("the refresh", () -> TestHost.feedFetches(server, "business.xml") == 2
                && rows(home).get(2).findViewById(R.id.feedReloadButton).getVisibility() == View.VISIBLE);
        TestHost.waitFor("the new content", () -> TestHost.categoryRows(home).get(1).contains("Climate talks end with a deal"));
        assertEquals(View.GONE, rows(home).get(0).findViewById(R.id.categorySpinner).getVisibility());
        CategoryView business = rows(home).get(2);
        assertEquals(View.VISIBLE, business.findViewById(R.id.feedFailedText).getVisibility());
        assertEquals(View.VISIBLE, business.findViewById(R.id.feedFailedIcon).getVisibility());
        assertEquals(View.GONE, business.findViewById(R.id.articleGallery).getVisibility());

        // Puts the original Business feed back from the unchanged files, so the next fetch
        // succeeds.
        Files.copy(new File(FeedServer.WWW, "mobile/apps/news_worldwide/feeds/business.xml").toPath(), feed("business.xml"));
        business.findViewById(R.id.feedReloadButton).performClick();
        layOut(home);
        // While the row reloads, the spinner shows and the reload button is hidden.
        assertEquals(View.VISIBLE, business.findViewById(R.id.categorySpinner).getVisibility());
        assertEquals(View.GONE, business.findViewById(R.id.feedReloadButton).getVisibility());
        TestHost.waitFor("the reloaded row", () -> TestHost.categoryRows(home).get(2).size() > 1);
        List<String> row = TestHost.categoryRows(home).get(2);
        assertEquals("BUSINESS", row.get(0));
        assertEquals("Shares rise as inflation eases", row.get(1));
        assertEquals(View.GONE, business.findViewById(R.id.feedFailedText).getVisibility());
        assertEquals(View.VISIBLE, business.findViewById(R.id.articleGallery).getVisibility());
    }

    @Test
    public void refreshOfflineShowsTheNoConnectionDialog() {
        HomeWwActivity home = TestHost.launchHome();
        TestHost.waitFor("the home screen", () -> TestHost.categoryRows(home).size() == 3);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The fetch count before the refresh, kept to show that the refresh requested nothing.
        int fetches = TestHost.feedFetches(server, "world.xml");

        home.findViewById(R.id.refresh_button).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No network", shadowOf(dialog).getTitle().toString());
        assertEquals("The news cannot be refreshed without a network connection.", shadowOf(dialog).getMessage().toString());
        // The condition holds at once, so the call only lets pending looper work run before the
        // count is compared.
        TestHost.waitFor("the looper", () -> true);
        assertEquals(fetches, TestHost.feedFetches(server, "world.xml"));
        assertEquals(View.GONE, rows(home).get(1).findViewById(R.id.categorySpinner).getVisibility());
    }

    private Path feed(String name) {
        return www.resolve("mobile/apps/news_worldwide/feeds/" + name);
    }


    /** Lays the list out now, before any answer of the feed server reaches the main looper. */
    private static void layOut(HomeWwActivity home) {
        View list = home.findViewById(R.id.categoryListView);
        // Measures exactly at the list's current size and lays it out at its current bounds, so
        // the children reflect their latest state without any change in geometry.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private static List<CategoryView> rows(HomeWwActivity home) {
        ViewGroup list = (ViewGroup) home.findViewById(R.id.categoryListView);
        List<CategoryView> rows = new ArrayList<CategoryView>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only CategoryView children are rows; any other child of the list is skipped.
            if (list.getChildAt(i) instanceof CategoryView) {
                rows.add((CategoryView) list.getChildAt(i));
            }
        }
        return rows;
    }
}
