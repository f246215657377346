/*
 * Drives the Watch/Listen dialog from the home screen, and the AV feed behind it. The first test
 * follows a click from the dashboard button through the list of rows and the intent to
 * VideoActivity. It then covers the notice that is shown only once and the ACTION_VIEW intent
 * handed to the player. The second test drops the feed from memory and reads it again, to show
 * that it comes back from the file left on disk. Both rely on ServedTest's feed server and on
 * TestHost to launch home and to poll.
 */
package bbc.mobile.news.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;
import bbc.mobile.news.R;
import bbc.mobile.news.ServedTest;
import bbc.mobile.news.TestHost;
import bbc.mobile.news.VideoActivity;
import bbc.mobile.news.feed.FeedRequest;
import bbc.mobile.news.model.AvItem;
import bbc.mobile.news.webclient.AvDialogManager;
import bbc.mobile.news.ww.HomeWwActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class AVDialogTest extends ServedTest {

    /**
     * Base of every AV URL the feed server answers; playlist and feed paths are appended to it.
     */
    private static final String AV = "http://www.news.example/mobile/apps/news_worldwide/av/android_nonflash/";

    @Test
    public void watchListenListsTheAvItemsAndAnItemIsPlayedAfterTheNotice() {
        HomeWwActivity home = TestHost.launchHome();
        View button = home.findViewById(R.id.dashboard_button);
        // The test waits for the button to become visible, which follows the AV feed load, before
        // clicking it.
        TestHost.waitFor("the Watch/Listen button", () -> button.getVisibility() == View.VISIBLE);

        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Watch / Listen", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        LinearLayout items = (LinearLayout) dialog.findViewById(R.id.items);
        // Two rows with a divider between them.
        assertEquals(3, items.getChildCount());
        // Each row is a LinearLayout of TextViews: the media type first, then the title.
        assertEquals(Arrays.asList("Video", "Harbour bridge: the first buses cross"), texts(items.getChildAt(0)));
        assertEquals(Arrays.asList("Audio", "World news bulletin"), texts(items.getChildAt(2)));

        // Under Robolectric a click only records the started intent, so the test builds
        // VideoActivity itself from that intent.
        items.getChildAt(0).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(AV + "playlist/5001/wifi", video.getStringExtra("playlistUrl"));
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Notice", ((TextView) notice.findViewById(R.id.title)).getText().toString());
        Button play = (Button) notice.findViewById(R.id.ok);
        assertEquals("Play", play.getText().toString());
        // Play dismisses the notice and starts the playlist request for the clicked item.
        play.performClick();
        // The host's network is a mobile one, so the playlist asked for is the 3g one.
        assertPlayed(screen, "http://www.news.example/media/5001_3g.mp4", "video/mp4");

        // The notice is shown once: the audio item goes straight to the player.
        items.getChildAt(2).performClick();
        VideoActivity audio = Robolectric.buildActivity(VideoActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        // The latest dialog is still the first screen's notice, so the second screen created no
        // new dialog.
        assertTrue(ShadowDialog.getLatestDialog() == notice);
        assertPlayed(audio, "http://www.news.example/media/5002_3g.m4a", "audio/mp4");
    }

    @Test
    public void theAvFeedReadsBackFromItsDiskCache() {
        HomeWwActivity home = TestHost.launchHome();
        TestHost.waitFor("the AV feed", () -> home.findViewById(R.id.dashboard_button).getVisibility() == View.VISIBLE);

        // A new process holds no copy in memory, so the read goes to the file the network read left.
        URI feed = URI.create(AV + "av_dialog.xml");
        // Clearing the in-memory table for this URI forces the next read to fall back to storage.
        DI.getAsDataTableScanner(NewsServiceConstants.AV_DIALOG_MANAGER).clear(feed);
        List<String> titles = new ArrayList<String>();
        // tableToCarousel turns the read table into AvItems in feed order, so the titles compare
        // as an ordered list.
        for (AvItem item : FeedRequest.tableToCarousel(AvDialogManager.get(feed, ReadStrategy.FAST)).getItems()) {
            titles.add(item.getmTitle());
        }
        assertEquals(Arrays.asList("Harbour bridge: the first buses cross", "World news bulletin"), titles);
    }

    private static void assertPlayed(Activity screen, String clip, String type) {
        // The player intent is started only after the playlist fetch, off the main thread. peek
        // leaves that intent in place for getNextStartedActivity below.
        TestHost.waitFor("the player", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(clip, player.getDataString());
        assertEquals(type, player.getType());
        // The screen finishes once it has handed the clip to the player.
        assertTrue(screen.isFinishing());
    }

    /**
     * Every child of the row is cast to TextView; a child of another type would throw
     * ClassCastException.
     */
    private static List<String> texts(View row) {
        LinearLayout layout = (LinearLayout) row;
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            texts.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
