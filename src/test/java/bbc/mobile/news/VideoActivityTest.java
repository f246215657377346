/*
 * Checks the three dialog paths of the video screen: the pre-play notice, the error dialog when
 * the playlist request fails, and the no-network dialog. A local feed server answers the playlist
 * requests. start builds the activity with the same extras that a Watch/Listen item sends. The
 * three cases run in order inside one test method. The server is stopped in finally before the
 * offline case runs, so that case can only rely on the cleared network.
 */
package bbc.mobile.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class VideoActivityTest {

    @Test
    public void cancelOnTheNoticeClosesTheScreenAndFailedOrOfflinePlaybackShowsItsDialog() throws Exception {
        FeedServer server = FeedServer.start(FeedServer.WWW);
        try {
            VideoActivity cancelled = start("playlist/5001/wifi");
            // Cancel on the notice finishes the whole activity, not just the dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
            assertTrue(cancelled.isFinishing());

            // A playlist that the server does not have.
            start("playlist/9999/wifi");
            // OK on the notice starts the playlist request. The assertion below checks that the
            // request went to the 3g variant of the wifi path passed in.
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            // The error dialog appears only after an asynchronous fetch fails, so the test polls
            // until an AlertDialog exists.
            TestHost.waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertDialog("Error", "This content cannot be played.");
            assertTrue(server.requests().contains(
                    "GET http://www.news.example/mobile/apps/news_worldwide/av/android_nonflash/playlist/9999/3g"));
        } finally {
            server.stop();
        }

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so this start gets its dialog
        // without any click on the notice.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start("playlist/5001/wifi");
        assertDialog("No network", "This content cannot be played. Please try again later.");
    }

    /** Starts the video screen as a Watch/Listen video item does. */
    private static VideoActivity start(String playlist) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        intent.putExtra("playlistUrl", "http://www.news.example/mobile/apps/news_worldwide/av/android_nonflash/" + playlist);
        intent.putExtra("isPlaylistUrl", false);
        intent.putExtra("mediaType", "video");
        // setup() runs create, start and resume, so any dialog shown in those callbacks is already
        // the latest dialog when this returns.
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    private static void assertDialog(String title, String message) {
        // This takes the most recent AlertDialog. Because of the waits and starts that come before
        // each call, that is the dialog under test.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
    }
}
