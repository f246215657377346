/*
 * Drives the home screen widget against the served top stories feed. A new widget shows its first
 * two headlines, each with its thumbnail, plus a pagination strip sized for the number of pairs.
 * Each scheduled run then moves to the next pair and wraps back to the first, and each run must
 * schedule the next alarm five seconds after it. The widget's buttons start the home screen and
 * the video screen. runScheduledUpdate is the only way the tests advance the widget, and it reads
 * and checks the next alarm that the previous run left behind.
 */
package bbc.mobile.news.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import bbc.mobile.news.R;
import bbc.mobile.news.ServedTest;
import bbc.mobile.news.TestHost;
import bbc.mobile.news.VideoActivity;
import bbc.mobile.news.ww.HomeWwActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home screen widget, fed by the top stories at news-feed.example/feed/ukagg/1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class WidgetTest extends ServedTest {

    /**
     * The feed's four stories in pairs: first and second, then third and fourth. Two runs
     * therefore move through the second pair and back to the first.
     */
    private static final List<String> FIRST_PAIR = Arrays.asList("Harbour bridge reopens after repairs",
            "Rain expected across the north this weekend");
    private static final List<String> SECOND_PAIR = Arrays.asList("Library marks its hundredth year",
            "Leaders meet for climate talks");

    @Test
    public void updateShowsTheFirstTwoHeadlinesWithTheirThumbnailsAndThePagination() {
        // Adding the widget shows the first pair without any alarm being run.
        int widget = TestHost.addWidget();

        View pair = TestHost.shownPair(widget);
        assertEquals(FIRST_PAIR, headlines(pair));
        // Pixel (5, 5) of the shown bitmap is compared with the same pixel of the thumbnail file
        // on disk, which checks that the story's image reached the widget.
        assertEquals(thumbnailColour("1001"), bitmap(pair, R.id.item_image_left).getPixel(5, 5));
        assertEquals(thumbnailColour("1002"), bitmap(pair, R.id.item_image_right).getPixel(5, 5));
        // One 14 px square a pair, 5 px apart: four stories make two
        assertEquals(2 * 14 + 5, bitmap(TestHost.widget(widget), R.id.widget_pagination).getWidth());
    }

    @Test
    public void eachRunShowsTheNextPairFiveSecondsLaterAndWrapsAtTheEnd() {
        int widget = TestHost.addWidget();

        // First run: from pair one to pair two.
        runScheduledUpdate();
        assertEquals(SECOND_PAIR, headlines(TestHost.shownPair(widget)));
        // Second run: past the last pair, it wraps to the first.
        runScheduledUpdate();
        View pair = TestHost.shownPair(widget);
        assertEquals(FIRST_PAIR, headlines(pair));
        // The thumbnails come from memory now: both headlines' intents are built within a millisecond or so
        assertEquals("urn:news-example:story:1002", openedStory(pair, R.id.item_right));
        // Checked after the right-hand item, so each click's started activity is read in turn from
        // the queue of started activities.
        assertEquals("urn:news-example:story:1001", openedStory(pair, R.id.item_left));
    }

    @Test
    public void homeButtonShowsTheHomeScreenAndLiveButtonTheVideoScreen() throws Exception {
        // The widget's root view, not a headline pair, because the buttons sit outside the pairs.
        View widget = TestHost.widget(TestHost.addWidget());

        widget.findViewById(R.id.home_button).performClick();
        // The started intent is launched as an activity so the home screen's loading can be
        // watched.
        Activity home = TestHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(home instanceof HomeWwActivity);
        // The category rows are read only once the home screen reports that it has loaded.
        TestHost.waitFor("the home screen", () -> TestHost.homeLoaded(home));
        List<String> categories = new ArrayList<String>();
        for (List<String> row : TestHost.categoryRows(home)) {
            categories.add(row.get(0));
        }
        // The first column of each category row gives its name, in the order shown.
        assertEquals(Arrays.asList("TOP STORIES", "WORLD", "BUSINESS"), categories);

        widget.findViewById(R.id.live_button).performClick();
        assertEquals(VideoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Lets the widget's alarm go off, then checks that the run set the next one 5 s after it. */
    private static void runScheduledUpdate() {
        // Reads the alarm, runs it, then reads the alarm that the run scheduled.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The run's duration is bracketed by wall-clock times, so the check allows for however
        // long it takes. If the run starts at t = 1000 and ends at 1040, the new alarm must fall
        // between 6000 and 6040.
        long before = System.currentTimeMillis();
        TestHost.runWidgetService(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
        long after = System.currentTimeMillis();
        // peek leaves the new alarm scheduled, so the next call can still take it with
        // getNextScheduledAlarm.
        long due = shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs();
        assertTrue("due " + (due - before) + " ms after the run began, " + (due - after) + " ms after it ended",
                due >= before + 5000 && due <= after + 5000);
    }

    /** Taps a headline and gives the story of the article screen that it starts. */
    private static String openedStory(View pair, int link) {
        // The click starts the story's activity, and getNextStartedActivity takes that intent off
        // the queue.
        pair.findViewById(link).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("ArtIdBdl");
    }

    private static List<String> headlines(View pair) {
        return Arrays.asList(TestHost.text(pair, R.id.headline_left), TestHost.text(pair, R.id.headline_right));
    }

    private static Bitmap bitmap(View parent, int id) {
        // Throws ClassCastException if the view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) parent.findViewById(id)).getDrawable()).getBitmap();
    }

    private static int thumbnailColour(String story) {
        // A path relative to the working directory, so the tests must run from the directory that
        // holds stubs.
        return BitmapFactory.decodeFile("stubs/www/moirastatic/img/android/thumbnail/" + story + ".png").getPixel(5, 5);
    }
}
