/*
 * Serves a private copy of the stub site whose top stories feed is cut down to its first entry,
 * then checks the widget with a single story. The widget is shown once when it is added and again
 * after its scheduled alarm has run. Both times the story sits alone on the left with an empty
 * right headline, and tapping it starts the article screen for story 1001. The server is started
 * before each test and stopped after it.
 */
package bbc.mobile.news.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;

import bbc.mobile.news.R;
import bbc.mobile.news.TestHost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.FeedServer;

/**
 * The widget when the top stories feed holds one story. A class of its own: surefire gives it its own JVM, so
 * the feed that WidgetTest's runs keep in memory is not the one read here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class WidgetOneStoryTest {

    /**
     * A fresh server for each test, serving the edited copy.
     */
    private FeedServer server;

    @Before
    public void startServer() throws Exception {
        Path www = TestHost.copyOfWww();
        Path feed = www.resolve("feed/ukagg/1");
        String atom = new String(Files.readAllBytes(feed), StandardCharsets.UTF_8);
        // With (?s) the dot also matches newlines, and the greedy .* runs from the first </entry>
        // to the last one. For example, <entry>A</entry><entry>B</entry><entry>C</entry> becomes
        // <entry>A</entry>, so only the first story is left.
        Files.write(feed, atom.replaceAll("(?s)</entry>.*</entry>", "</entry>").getBytes(StandardCharsets.UTF_8));
        server = FeedServer.start(www.toFile());
    }

    @After
    public void stopServer() {
        // Stopped after every test, so the next test's startServer starts a fresh server over a
        // fresh copy.
        server.stop();
    }

    @Test
    public void eachRunShowsTheStoryAloneAndItOpensTheStory() {
        int widget = TestHost.addWidget();
        // With one story, the right-hand headline is the empty string rather than a repeat of the
        // first story.
        assertEquals(Arrays.asList("Harbour bridge reopens after repairs", ""), headlines(TestHost.shownPair(widget)));

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Takes the intent saved in the next scheduled alarm's PendingIntent and runs the widget
        // service with it, as the alarm going off would.
        TestHost.runWidgetService(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
        // The pair is fetched again after the run, because the run replaces the views shown.
        View pair = TestHost.shownPair(widget);
        assertEquals(Arrays.asList("Harbour bridge reopens after repairs", ""), headlines(pair));
        // The left item carries the only story, so its tap must start the article screen for story
        // 1001.
        pair.findViewById(R.id.item_left).performClick();
        assertEquals("urn:news-example:story:1001",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("ArtIdBdl"));
    }

    /**
     * Left then right, matching the order of the expected lists.
     */
    private static List<String> headlines(View pair) {
        return Arrays.asList(TestHost.text(pair, R.id.headline_left), TestHost.text(pair, R.id.headline_right));
    }
}
