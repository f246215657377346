/*
 * Checks that a second home start whose bootstrap comes from the cache still asks for the ticker
 * at the ticker URL. The first launch fills the cache. The test then resets the ticker URI holder
 * to a bare host and cuts the network, so that only cached bootstrap data can supply the ticker
 * URL. The second launch must still show both ticker items.
 */
package bbc.mobile.news.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;
import bbc.mobile.news.R;
import bbc.mobile.news.ServedTest;
import bbc.mobile.news.TestHost;
import bbc.mobile.news.ww.HomeWwActivity;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A second start, whose bootstrap comes from the cache, in a class of its own: it ends offline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class TickerCachedStartTest extends ServedTest {

    @Test
    public void aStartWithTheBootstrapFromTheCacheStillAsksTheTickerOfTickerUrl() throws Exception {
        HomeWwActivity first = TestHost.launchHome();
        // The first start must load home and both ticker items, so that the cache holds everything
        // the second start reads.
        TestHost.waitFor("the first start", () -> TestHost.homeLoaded(first) && tickerItems(first) == 2);

        // A new process starts with the ticker URI holder at the value CustomDependencyInjectionInit gives it.
        DI.getAsURIHolder(NewsServiceConstants.TICKER_URI).setAsURI(URI.create("http://www.news.example"));
        // Offline, so that no bootstrap read from the network sets that holder before the ticker is asked for.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        HomeWwActivity second = TestHost.launchHome();
        // Two items can appear only if the cached bootstrap restored the ticker URL.
        TestHost.waitFor("the second start's ticker", () -> tickerItems(second) == 2);
        // The second item's text matches the ticker entry the served feed gives, not some other
        // content.
        assertEquals("LATEST: Shares rise as inflation eases",
                TestHost.text(((TickerView) second.findViewById(R.id.ticker)).getChildAt(1), R.id.ticker_text));
    }

    private static int tickerItems(HomeWwActivity home) {
        TickerView ticker = (TickerView) home.findViewById(R.id.ticker);
        // A hidden ticker counts as empty, so waits on this end only once its items are shown.
        return ticker.getVisibility() == View.VISIBLE ? ticker.getChildCount() : 0;
    }
}
