/*
 * Follows the home screen's ticker: it shows the two items from the ticker feed, styles each
 * prompt, and rotates with showNext. It also opens the shown item's article and polls again at the
 * rate the bootstrap gives. The feed server is started here and stopped in finally. Its request
 * log is counted before and after the main looper's clock is advanced, to see the poll happen.
 */
package bbc.mobile.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import bbc.mobile.news.R;
import bbc.mobile.news.TestHost;
import bbc.mobile.news.ww.HomeWwActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class TickerViewTest {

    /**
     * The request line counted to detect ticker fetches.
     */
    private static final String TICKER = "GET http://www.news.example/mobile/apps/news_worldwide/ticker/ticker.json";

    @Test
    public void tickerRotatesTheItemsOpensTheShownArticleAndPollsAtTheBootstrapRate() throws Exception {
        FeedServer server = FeedServer.start(FeedServer.WWW);
        try {
            HomeWwActivity home = TestHost.launchHome();
            TickerView ticker = (TickerView) home.findViewById(R.id.ticker);
            // An item links to its article once that article's category has loaded.
            TestHost.waitFor("the ticker items with their links", () -> ticker.getVisibility() == View.VISIBLE
                    && ticker.getChildCount() == 2 && TestHost.homeLoaded(home)
                    && ticker.getChildAt(1).findViewById(R.id.ticker_link).getVisibility() == View.VISIBLE);

            assertEquals("BREAKING NEWS: Volcano eruption disrupts flights", TestHost.text(ticker.getChildAt(0), R.id.ticker_text));
            assertEquals("LATEST: Shares rise as inflation eases", TestHost.text(ticker.getChildAt(1), R.id.ticker_text));
            // The breaking item's prompt takes the breakingTitle style, the other's tickerLatest.
            assertEquals(0xFFFFFF00, promptColour(ticker.getChildAt(0)));
            assertEquals(0xFFFFFFFF, promptColour(ticker.getChildAt(1)));

            // The flip timer runs only in a window that the host shows; it calls showNext every 5 s.
            assertTrue(ticker.isFlipping());
            // Before any flip, child 0, the breaking item, is shown.
            assertEquals(0, ticker.getDisplayedChild());
            // showNext moves to child 1, the LATEST item, whose article the click then opens.
            ticker.showNext();
            ticker.getCurrentView().findViewById(R.id.ticker_text).performClick();
            Intent article = shadowOf(home).getNextStartedActivity();
            assertEquals("bbc.mobile.news.ww.ArticleActivity", article.getComponent().getClassName());
            // The extras carry the story id and its category name, as the ticker item links them.
            assertEquals("urn:news-example:story:3001", article.getStringExtra("ArtIdBdl"));
            assertEquals("BUSINESS", article.getStringExtra("CategoryBdl"));

            // ticker_polling_rate is 120 s in the bootstrap (the default would be 300 s).
            long fetched = server.requests().stream().filter(TICKER::equals).count();
            // Advancing the looper clock 120 s runs the delayed poll. The fetch itself is
            // asynchronous, so the count is polled afterwards.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
            TestHost.waitFor("the ticker poll", () -> server.requests().stream().filter(TICKER::equals).count() > fetched);
        } finally {
            server.stop();
        }
    }

    private static int promptColour(View item) {
        Spanned text = (Spanned) ((TextView) item.findViewById(R.id.ticker_text)).getText();
        // Takes the first TextAppearanceSpan covering the first character; text with no such span
        // would throw ArrayIndexOutOfBoundsException.
        return text.getSpans(0, 1, TextAppearanceSpan.class)[0].getTextColor().getDefaultColor();
    }
}
