/*
 * Robolectric test of starting the home screen with no network; it runs its own FeedServer instead
 * of extending ServedTest. The first test makes three launches in order. An offline launch with
 * empty caches must show the cannot-start dialog and finish. An online launch fills the caches and
 * records the rows. A second offline launch, after the in-memory caches are emptied and the last
 * update time is set back a day, must show the same rows from disk. The second test checks that
 * writing a thumbnail to the disk cache leaves no open descriptor on the file.
 */
package bbc.mobile.news.ww;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;

import bbc.glue.ioc.DI;
import bbc.glue.ioc.impl.ServiceConstants;
import bbc.glue.ioc.init.NewsServiceConstants;
import bbc.mobile.news.TestHost;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.FeedServer;

/** Starts without a network: first with no cache, then after a start with the network. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class OfflineStartTest {

    /**
     * Base address of the served feeds; the caches are cleared under this plus each relative path.
     */
    private static final String FEEDS = "http://www.news.example/mobile/apps/news_worldwide/";

    @Test
    public void offlineStartShowsTheCacheOfTheLastStartOrCannotStart() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be turned back on for the online start.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        List<List<String>> rows;
        FeedServer server = FeedServer.start(FeedServer.WWW);
        try {
            // A null active network is how the app sees no connection.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            HomeWwActivity first = TestHost.launchHome();
            // The dialog is read right after launch, so it is shown during the launch itself.
            AlertDialog cannotStart = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("The news cannot start without a network connection.",
                    shadowOf(cannotStart).getMessage().toString());
            // Pressing the positive button finishes the activity, and waitFor polls until it does.
            cannotStart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestHost.waitFor("the home screen to close", () -> first.isFinishing());

            shadowOf(connectivity).setActiveNetworkInfo(online);
            HomeWwActivity second = TestHost.launchHome();
            TestHost.waitFor("the home screen", () -> TestHost.homeLoaded(second));
            rows = TestHost.categoryRows(second);
            second.finish();
        } finally {
            // Stopped in finally, so no server runs for the last start, which must then be served
            // from the disk cache alone.
            server.stop();
        }
        // A new process keeps only the disk cache
        String[] urls = { "bootstrap/live.json", "ticker/ticker.json", "feeds/front_page.xml", "feeds/world.xml",
                "feeds/business.xml" };
        // Every one of the five URLs is cleared from each in-memory cache, so none of these caches
        // can answer the third start.
        for (int cache : new int[] { NewsServiceConstants.BOOTSTRAP_CACHE, NewsServiceConstants.TICKER_CACHE,
                NewsServiceConstants.ARTICLE_CAROUSEL_CACHE }) {
            for (String url : urls) {
                DI.getAsDataTableScanner(cache).clear(URI.create(FEEDS + url));
            }
        }

        // That start was the day before
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        DI.getAsCalendarHolder(ServiceConstants.LATEST_FEED_UPDATE).setAsCalendar(yesterday);

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Without the reset, getLatestAlertDialog would still return the dialog of the first
        // start.
        ShadowAlertDialog.reset();
        HomeWwActivity third = TestHost.launchHome();
        TestHost.waitFor("the cached home screen", () -> TestHost.homeLoaded(third));
        // Equal rows show that the whole home screen came from the disk cache.
        assertEquals(rows, TestHost.categoryRows(third));
        assertEquals("Updated " + DateFormat.getDateFormat(third).format(yesterday.getTime()),
                TestHost.text(third.getWindow().getDecorView(), R.id.categoryDate));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(third.isFinishing());
    }

    @Test
    public void aThumbnailWrittenToTheDiskCacheLeavesItsFileClosed() throws Exception {
        URI thumbnail = URI.create("http://www.news.example/moirastatic/img/android/thumbnail/1001.png");
        // The file where the disk cache keeps this thumbnail is deleted, so the read below must
        // fetch the image and write it anew.
        File file = DI.getAsFileScanner(NewsServiceConstants.BITMAP_URI_CACHE).read(thumbnail);
        file.delete();
        FeedServer server = FeedServer.start(FeedServer.WWW);
        try {
            assertNotNull(DI.getAsBitmapScanner(NewsServiceConstants.BITMAP_DISK_CACHE).read(thumbnail));
        } finally {
            server.stop();
        }
        assertTrue(file.length() > 0);
        // toRealPath resolves links, so the path compares equal to the targets read from /proc.
        Path written = file.toPath().toRealPath();
        // On Linux each entry in /proc/self/fd is a symbolic link from an open descriptor of this
        // process to its file.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // A descriptor still linked to the written file means the cache left it open.
                    assertFalse("open: " + written, written.equals(Files.readSymbolicLink(fd)));
                } catch (IOException gone) {
                    // the descriptor closed while listing
                }
            }
        }
    }
}
