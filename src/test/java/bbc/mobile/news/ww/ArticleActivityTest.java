/*
 * Opens the article screen from a home screen gallery item, as a user would, and exercises it. The
 * tests cover the page HTML, swiping with one page view counted per story, recreation, text size
 * limits that persist to the next article screen, sharing, refresh online, offline and failing,
 * the long-press menu, and the video bridge. openArticle stores the home screen, the started
 * intent and the activity controller in fields that later steps of the same test read. Tests that
 * edit the World feed serve a copy of the stub site. The World feed's memory and disk cache
 * entries are cleared after each test so edits do not leak into the next one.
 */
package bbc.mobile.news.ww;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;
import bbc.mobile.news.ServedTest;
import bbc.mobile.news.TestHost;
import bbc.mobile.news.VideoActivity;
import bbc.mobile.news.model.Article;
import bbc.mobile.news.view.ArticleWorkspace;
import bbc.mobile.news.view.CategoryView;
import bbc.mobile.news.view.LeftAlignedGallery;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.FeedServer;

/** The article screen, opened from the home screen as a user opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class ArticleActivityTest extends ServedTest {

    /**
     * Set by openArticle or by the test itself; receiveResult and categoryRows use it later.
     */
    private HomeWwActivity home;
    /**
     * The intent the home screen started; it is reused to build a second article screen.
     */
    private Intent opened;
    /**
     * Kept so a test can recreate the same activity.
     */
    private ActivityController<ArticleActivity> controller;

    /** The next test reads the World feed that it serves, not one that a test here changed and the caches keep. */
    @After
    public void forgetTheWorldFeed() {
        URI world = URI.create("http://www.news.example/mobile/apps/news_worldwide/feeds/world.xml");
        // Both carousel caches are keyed by the feed's URI, so clearing this one URI from each
        // drops only the World feed.
        DI.getAsDataTableScanner(NewsServiceConstants.ARTICLE_CAROUSEL_CACHE).clear(world);
        DI.getAsDataTableScanner(NewsServiceConstants.ARTICLE_CAROUSEL_DISK_CACHE).clear(world);
    }

    @Test
    public void galleryItemOpensItsArticle() {
        // Row 1 is the World category, and position 1 is its second story.
        ArticleActivity article = openArticle(1, 1);

        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("WORLD", TestHost.text(article.getWindow().getDecorView(), R.id.categoryTitle));
        String html = shadowOf(page(article)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>Volcano eruption disrupts flights</h1>"));
        assertTrue(html, html.contains("<p>Airlines say they expect to resume flights within two days.</p>"));
        // The page is loaded with a base URL in the app's assets, so relative links resolve there.
        assertEquals("file:///android_asset/", shadowOf(page(article)).getLastLoadDataWithBaseURL().baseUrl);
        // The paging control's page equals the gallery position opened, counted from 0.
        assertEquals(1, pagingPage(article));
    }

    @Test
    public void escapedTextOfTheFeedStaysTextOnThePage() throws Exception {
        Path world = serveCopy();
        // The edited feed holds &amp; escapes, and the assertions need them to reach the HTML
        // still escaped, not as a bare &.
        replace(world, "<title>Volcano eruption disrupts flights</title>", "<title>Ash &amp; smoke disrupt flights</title>");
        replace(world, "<p>Airlines say", "<p>Airlines &amp; ferries say");

        // A single nested call, because this test only needs the HTML.
        String html = shadowOf(page(openArticle(1, 1))).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>Ash &amp; smoke disrupt flights</h1>"));
        assertTrue(html, html.contains("<p>Airlines &amp; ferries say they expect to resume flights within two days.</p>"));
    }

    @Test
    public void swipingMovesToTheNextArticleAndCountsEachPageOnce() {
        // Starts on the first World story so that three swipes cover the whole row and stop at the
        // end.
        ArticleActivity article = openArticle(1, 0);
        ArticleWorkspace workspace = (ArticleWorkspace) article.findViewById(R.id.workspace);

        swipeLeft(workspace);
        assertEquals("urn:news-example:story:2002", ((Article) workspace.getSelectedItem()).getId());
        assertEquals(1, pagingPage(article));
        swipeLeft(workspace);
        // Pressing on at the last of three articles leaves position 2 unchanged, as the following
        // asserts check.
        swipeLeft(workspace); // at the last article: stays
        assertEquals(2, workspace.getSelectedItemPosition());
        assertEquals(2, pagingPage(article));
        assertTrue(shadowOf(page(article)).getLastLoadDataWithBaseURL().data.contains("Rare tortoise"));

        // The product is above 0 only when every one of the three stories has at least one hit;
        // each count is then required to be exactly 1.
        TestHost.waitFor("the page views", () -> beaconHits("2001") * beaconHits("2002") * beaconHits("2003") > 0);
        for (String story : new String[] { "2001", "2002", "2003" }) {
            assertEquals(story, 1, beaconHits(story));
        }
    }

    @Test
    public void turningThePhoneKeepsTheArticleSwipedTo() {
        ArticleActivity article = openArticle(1, 0);
        // Swiped to the second story before recreating, so the check shows that the position
        // outlived recreation.
        swipeLeft(article.findViewById(R.id.workspace));

        // Recreation destroys this activity and builds a new one through the same controller, so
        // controller.get returns the new instance.
        controller.recreate();
        ArticleActivity turned = controller.get();
        TestHost.waitFor("the recreated article", () -> page(turned) != null);
        ArticleWorkspace workspace = (ArticleWorkspace) turned.findViewById(R.id.workspace);
        assertEquals("urn:news-example:story:2002", ((Article) workspace.getSelectedItem()).getId());
        assertEquals(1, pagingPage(turned));
        assertTrue(shadowOf(page(turned)).getLastLoadDataWithBaseURL().data.contains("Volcano eruption"));
        // The second story is counted once after the swipe and again when the recreated screen
        // shows it, giving 2.
        TestHost.waitFor("the page views", () -> beaconHits("2002") == 2);
    }

    @Test
    public void textSizeChangesStopAtTheirLimitsAndAreKept() {
        ArticleActivity article = openArticle(1, 0);
        View bigger = article.findViewById(R.id.biggerText_button);
        View smaller = article.findViewById(R.id.smallerText_button);

        // Five presses are enough to reach the upper limit, at which point the button is disabled
        // at size 26.
        for (int i = 0; i < 5; i++) {
            bigger.performClick();
        }
        assertFalse(bigger.isEnabled());
        assertEquals(26, page(article).getSettings().getDefaultFontSize());
        // Six presses down are enough to reach the lower limit of 14, which disables the smaller
        // button and enables the bigger one again.
        for (int i = 0; i < 6; i++) {
            smaller.performClick();
        }
        assertFalse(smaller.isEnabled());
        assertTrue(bigger.isEnabled());
        assertEquals(14, page(article).getSettings().getDefaultFontSize());

        // A new screen built from the same intent must start at the size last set and show the
        // smaller button already disabled.
        ArticleActivity next = Robolectric.buildActivity(ArticleActivity.class, opened).setup().get();
        TestHost.waitFor("the next article screen", () -> page(next) != null);
        assertEquals(14, page(next).getSettings().getDefaultFontSize());
        assertFalse(next.findViewById(R.id.smallerText_button).isEnabled());
    }

    @Test
    public void shareSendsTheTitleAndLink() {
        // Row 2, position 2 is the third story of the third category, whose link ends in 3003.
        ArticleActivity article = openArticle(2, 2);

        article.findViewById(R.id.share_button).performClick();

        // Share starts a chooser, and the send intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The subject must equal the text that categoryRows reports at index 3 of row 2 on the
        // home screen.
        assertEquals(TestHost.categoryRows(home).get(2).get(3), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://www.news.example/news/3003", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void refreshReloadsTheCategoryOnTheSameArticleAndTellsHome() throws Exception {
        Path world = serveCopy();
        // Opens the third World story, which is index 2 before the refresh.
        ArticleActivity article = openArticle(1, 2);
        View spinner = article.findViewById(R.id.refresh_spinner);
        // Fetches are counted before the click, so the check after it proves that refresh fetched
        // exactly once.
        int fetches = TestHost.feedFetches(server, "world.xml");
        // A new story comes first in the refreshed feed, so the one on screen moves one place on
        String feed = new String(Files.readAllBytes(world), StandardCharsets.UTF_8);
        // Cuts out the first entry, from its indented opening tag through the 10 characters of its
        // indented closing tag plus the one character after it.
        String first = feed.substring(feed.indexOf("  <entry>"), feed.indexOf("  </entry>") + 11);
        // A copy of that entry with id 2000 and another title is put in front of it. Every story
        // moves down one place, so the story shown goes from index 2 to 3.
        replace(world, first, first.replace("story:2001", "story:2000").replace("Leaders meet", "Summit opens") + first);

        article.findViewById(R.id.refresh_button).performClick();
        // Visible right after the click, before the fetch completes.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        TestHost.waitFor("the refresh", () -> spinner.getVisibility() == View.GONE);

        assertEquals(fetches + 1, TestHost.feedFetches(server, "world.xml"));
        ArticleWorkspace workspace = (ArticleWorkspace) article.findViewById(R.id.workspace);
        // The same story is still on screen after the refresh, now at index 3.
        assertEquals("urn:news-example:story:2003", ((Article) workspace.getSelectedItem()).getId());
        assertTrue(shadowOf(page(article)).getLastLoadDataWithBaseURL().data.contains("Rare tortoise"));
        assertEquals(3, pagingPage(article));
        // The activity reports the refresh back to the home screen through its result.
        assertEquals(Activity.RESULT_OK, shadowOf(article).getResultCode());
        Intent result = shadowOf(article).getResultIntent();
        assertEquals("WORLD", result.getStringExtra(ArticleActivity.CATEGORY_NAME_BDL_KEY));

        // The result is handed to the home screen by hand, as it would be when the article screen
        // finished.
        shadowOf(home).receiveResult(opened, Activity.RESULT_OK, result);
        TestHost.waitFor("the home screen's reload", () -> TestHost.homeLoaded(home));
    }

    @Test
    public void refreshOfflineOrFailingTellsTheReader() {
        ArticleActivity article = openArticle(1, 0);
        View spinner = article.findViewById(R.id.refresh_spinner);
        ConnectivityManager connectivity = (ConnectivityManager) article.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Saved so the network can be put back for the second case.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, refresh shows the dialog at once, and the spinner must not be
        // left visible.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        article.findViewById(R.id.refresh_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No network", shadowOf(dialog).getTitle().toString());
        assertEquals(View.GONE, spinner.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Online but with no server, the fetch fails, and the reader is told so by a toast once
        // the spinner hides.
        server.stop();
        article.findViewById(R.id.refresh_button).performClick();
        TestHost.waitFor("the failed refresh", () -> spinner.getVisibility() == View.GONE);
        assertEquals("The news could not be refreshed. Please try again later.", ShadowToast.getTextOfLatestToast());
        // The inherited field gets a running server again, serving the same stub root.
        server = restart();
    }

    @Test
    public void longPressMenuSharesOrViewsTheArticle() {
        home = TestHost.launchHome();
        TestHost.waitFor("the home screen", () -> TestHost.homeLoaded(home));
        LeftAlignedGallery gallery = gallery(home, 1);

        // Child 1 of the World gallery is the volcano story.
        longPress(gallery, gallery.getChildAt(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Volcano eruption disrupts flights http://www.news.example/news/2002",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // The menu is opened a second time because the first one was used up by the share choice.
        longPress(gallery, gallery.getChildAt(1));
        assertEquals("Volcano eruption disrupts flights",
                TestHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
        ShadowDialog.getLatestDialog().findViewById(R.id.view).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        // The view choice starts the article screen, and it is built from that intent the same way
        // as from a tap.
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, view).setup().get();
        TestHost.waitFor("the article", () -> page(article) != null);
        assertTrue(shadowOf(page(article)).getLastLoadDataWithBaseURL().data.contains("Volcano eruption"));
    }

    @Test
    public void playImageStartsTheVideoScreenWithItsClip() throws Exception {
        ArticleActivity article = openArticle(0, 0);
        String clip = "http://www.news.example/moira/avod/android_nonflash/news/1001/wifi";
        assertTrue(shadowOf(page(article)).getLastLoadDataWithBaseURL().data
                .contains("window.jsinterface.onClickToPlay(\"" + clip + "\")"));

        // The page's play link calls the bridge that the article page registered
        Object bridge = shadowOf(page(article)).getJavascriptInterface("jsinterface");
        // The bridge is called by reflection, because its class is known only at run time.
        Method play = bridge.getClass().getMethod("onClickToPlay", String.class);
        // setAccessible lets the call succeed even when the bridge's class is not public.
        play.setAccessible(true);
        play.invoke(bridge, clip);

        Intent video = shadowOf(article).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(clip, video.getStringExtra("playlistUrl"));
        // The counter name is built from the category and the story, as a media_asset page for
        // story 1001 in top stories.
        assertEquals("news.top_stories.media_asset.1001.page", video.getStringExtra("counterName"));
    }

    /** Launches the home screen and taps an article in a category row's gallery, then follows the intent. */
    private ArticleActivity openArticle(int row, int position) {
        // Each call launches a new home screen and overwrites the home field.
        home = TestHost.launchHome();
        TestHost.waitFor("the home screen", () -> TestHost.homeLoaded(home));
        LeftAlignedGallery gallery = gallery(home, row);
        // The gallery's children cover only visible items, so the adapter position is turned into
        // a child index. For example, position 2 with first visible 1 gives child 1.
        gallery.performItemClick(gallery.getChildAt(position - gallery.getFirstVisiblePosition()), position, 0);
        opened = shadowOf(home).getNextStartedActivity();
        // setup runs the activity to resumed; the controller is kept for recreate.
        controller = Robolectric.buildActivity(ArticleActivity.class, opened).setup();
        ArticleActivity article = controller.get();
        TestHost.waitFor("the article", () -> page(article) != null);
        return article;
    }

    /** Serves a copy of stubs/www instead, for a test that changes a feed; returns the World feed in it. */
    private Path serveCopy() throws IOException {
        // serveCopyOfWww switches the inherited server to a copy; the returned path is that copy's
        // World feed file.
        return serveCopyOfWww().resolve("mobile/apps/news_worldwide/feeds/world.xml");
    }

    private static void replace(Path file, String from, String to) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        // Fails if the text is absent, so an edit that would otherwise change nothing cannot pass
        // silently.
        assertTrue(from, text.contains(from));
        Files.write(file, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    private static LeftAlignedGallery gallery(Activity home, int row) {
        ViewGroup list = (ViewGroup) home.findViewById(R.id.categoryListView);
        // Starts at -1 and pre-increments, so the first CategoryView is row 0. Children that are
        // not CategoryViews are skipped.
        int rows = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof CategoryView && ++rows == row) {
                return (LeftAlignedGallery) list.getChildAt(i).findViewById(R.id.articleGallery);
            }
        }
        // Reached when the list has fewer category rows than asked for.
        throw new AssertionError("no row " + row);
    }

    /** The article page on screen. */
    private static WebView page(Activity article) {
        View selected = ((ArticleWorkspace) article.findViewById(R.id.workspace)).getSelectedView();
        return selected == null ? null : (WebView) selected.findViewById(R.id.articleWebView);
    }

    private static int pagingPage(Activity article) {
        // mSelectedPage is read by reflection, so renaming that field breaks every paging check.
        return (Integer) ReflectionHelpers.getField(article.findViewById(R.id.pagingControl), "mSelectedPage");
    }

    /** A finger moving quickly from right to left across the view. */
    private static void swipeLeft(View view) {
        // All events share one down time, which marks them as a single gesture.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float width = view.getWidth();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves 20 ms apart step the finger from 90% to 10% of the width. On a 320 px
            // view it goes 288 → 224 → 160 → 96 → 32 over 100 ms, fast enough to count as a fling.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, width * (0.9f - 0.2f * i), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        TestHost.waitFor("the swipe", () -> true);
    }

    /** A finger held on the item until the long press fires. */
    private static void longPress(View gallery, View item) {
        long t = SystemClock.uptimeMillis();
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second of main-looper time lets the pending long-press callback run before the
        // finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The up event is stamped with the time after the idle, so the hold really lasted that
        // second.
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private int beaconHits(String story) {
        int hits = 0;
        for (String request : server.requests()) {
            // The trailing "&" ends the name, so story 2001 cannot also count hits for an id that
            // starts with it.
            if (request.startsWith("GET http://stats.example/bbc/bbc/s?name=news.world.story." + story + ".page&")) {
                hits++;
            }
        }
        return hits;
    }

    private static FeedServer restart() {
        try {
            // Any start failure turns into an assertion error, which fails the test that called
            // restart.
            return FeedServer.start(FeedServer.WWW);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
