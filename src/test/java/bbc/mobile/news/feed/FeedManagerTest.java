/*
 * Tests a FeedManager's request queue against the served World feed. Answers arrive as Message
 * codes, posted to receiver on the main looper and collected in answers, which each test compares
 * with an expected list. The clear test blocks the manager's handler thread with a latch, so that
 * a fetched request is still queued when clear runs. A second posted task then signals that the
 * queue has drained.
 */
package bbc.mobile.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import bbc.glue.io.ReadStrategy;
import bbc.mobile.news.ServedTest;
import bbc.mobile.news.TestHost;
import bbc.mobile.news.model.Feed;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A FeedManager's queue of feed requests, against the feed server's World feed. */
@RunWith(RobolectricTestRunner.class)
public class FeedManagerTest extends ServedTest {

    private static final Feed WORLD =
            new Feed("World", URI.create("http://www.news.example/mobile/apps/news_worldwide/feeds/world.xml"));

    /** The message codes that the feed requests answer with, on the main thread. */
    private final List<Integer> answers = new ArrayList<Integer>();
    /**
     * The callback returns List.add's result, true, so the handler counts every message as
     * handled.
     */
    private final Handler receiver = new Handler(Looper.getMainLooper(), message -> answers.add(message.what));

    @Test
    public void reloadAllFeedsReloadsEachTimeItIsCalled() {
        FeedManager manager = new FeedManager();
        manager.addCategoryFeed(WORLD, receiver, ReadStrategy.FORCE, 0);

        manager.reloadAllFeeds();
        // Each reload posts one answer. Waiting for the count before calling again keeps the two
        // answers apart, so a reload that ran only once would time out at the second wait.
        TestHost.waitFor("the first reload", () -> answers.size() == 1);
        manager.reloadAllFeeds();
        TestHost.waitFor("the second reload", () -> answers.size() == 2);
        assertEquals(Arrays.asList(FeedManager.ATOM_FEED_SUCCESS, FeedManager.ATOM_FEED_SUCCESS), answers);
    }

    @Test
    public void clearDropsTheRequestsThatAFetchQueued() throws Exception {
        FeedManager manager = new FeedManager();
        // The handler thread is still busy with earlier work when the fetch queues the request.
        CountDownLatch busy = new CountDownLatch(1);
        // This task holds the handler thread until busy is counted down, so everything fetch posts
        // stays queued behind it.
        manager.mHandler.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        manager.addCategoryFeed(WORLD, receiver, ReadStrategy.FORCE, 0);
        manager.fetch();
        // clear runs while the fetched request still sits behind the blocker.
        manager.clear();
        CountDownLatch done = new CountDownLatch(1);
        // Posted after the fetch's work, so when done fires, everything ahead of it has either run
        // or been dropped.
        manager.mHandler.post(done::countDown);
        busy.countDown();

        assertTrue(done.await(30, TimeUnit.SECONDS));
        // Idling the main looper delivers any answer already posted to receiver, so an empty list
        // means none was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(), answers);
    }

    @Test
    public void aRequestDoesNotEqualOneWithoutAFeed() {
        // A request with a null feed, so equals has to handle a missing feed on the other side.
        FeedRequest none = new FeedRequest(FeedRequest.CATEGORY, null, receiver, ReadStrategy.FORCE, 0);
        assertFalse(new FeedRequest(FeedRequest.CATEGORY, WORLD, receiver, ReadStrategy.FORCE, 0).equals(none));
    }
}
