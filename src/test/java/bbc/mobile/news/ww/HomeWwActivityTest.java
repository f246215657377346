package bbc.mobile.news.ww;

import static org.junit.Assert.assertEquals;

import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;
import bbc.mobile.news.ServedTest;
import bbc.mobile.news.TestHost;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class HomeWwActivityTest extends ServedTest {

    @Test
    public void startShowsTheBootstrapCategoriesWithTheirHeadlines() {
        HomeWwActivity home = TestHost.launchHome();

        // Loading runs asynchronously, so rows are only read after the home screen reports it has
        // loaded.
        TestHost.waitFor("the home screen", () -> TestHost.homeLoaded(home));

        // Each row is a list whose first entry is the category title and whose remaining entries
        // are its headlines, in screen order.
        List<List<String>> rows = TestHost.categoryRows(home);
        assertEquals(Arrays.asList("TOP STORIES", "Harbour bridge reopens after repairs",
                "Rain expected across the north this weekend", "Library marks its hundredth year"), rows.get(0));
        assertEquals("WORLD", rows.get(1).get(0));
        assertEquals("Leaders meet for climate talks", rows.get(1).get(1));
        assertEquals("BUSINESS", rows.get(2).get(0));
        // Exactly three rows, so no further category was shown.
        assertEquals(3, rows.size());
        assertEquals("Copyright 2026 News Example. Test data.", TestHost.text(home.getWindow().getDecorView(),
                R.id.copyright));
    }

    /** A bootstrap whose AV dialog address is not a URI (its placeholder left unencoded) still sets up the screen. */
    @Test
    public void startWithoutAnAvDialogAddressShowsTheCategories() throws Exception {
        Path bootstrap = serveCopyOfWww().resolve("mobile/apps/news_worldwide/bootstrap/live.json");
        // Putting literal braces back where they were percent-encoded makes the address an invalid
        // URI, since java.net.URI rejects '{' and '}'.
        Files.write(bootstrap, new String(Files.readAllBytes(bootstrap), StandardCharsets.UTF_8)
                .replace("av/%7bdevice%7d/av_dialog.xml", "av/{device}/av_dialog.xml").getBytes(StandardCharsets.UTF_8));

        HomeWwActivity home = TestHost.launchHome();

        TestHost.waitFor("the home screen", () -> TestHost.homeLoaded(home));
        assertEquals(3, TestHost.categoryRows(home).size());
        assertEquals("Copyright 2026 News Example. Test data.", TestHost.text(home.getWindow().getDecorView(),
                R.id.copyright));
        // The next start reads the served bootstrap again, not this one from the caches
        URI uri = URI.create("http://www.news.example/mobile/apps/news_worldwide/bootstrap/live.json");
        // Both the in-memory cache and the disk cache hold the bootstrap under this URI, so each
        // one is cleared.
        DI.getAsDataTableScanner(NewsServiceConstants.BOOTSTRAP_CACHE).clear(uri);
        DI.getAsDataTableScanner(NewsServiceConstants.BOOTSTRAP_DISK_CACHE).clear(uri);
    }
}
