/*
 * Runs a full scheduled update the way the platform would. fireUpdateAlarm turns updates on, fires
 * the alarm this schedules, and starts UpdateService with the intent AlarmReceiverWw sent. The
 * tests compare the server's request log, after a recorded count, with the eight requests of one
 * update, and check the progress and completion notifications under id 3. Preferences, the
 * connectivity shadow and the request log carry over between steps within a test, so the steps'
 * order matters.
 */
package bbc.mobile.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import bbc.mobile.news.R;
import bbc.mobile.news.ServedTest;
import bbc.mobile.news.TestHost;
import bbc.mobile.news.ww.HomeWwActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest extends ServedTest {

    /**
     * Prefix of the request lines the server records; the list appends each path to it.
     */
    private static final String SITE = "GET http://www.news.example/mobile/apps/news_worldwide/";
    /** What one update fetches: bootstrap, ticker, the four category feeds, the AV feed and the flagpole. */
    private static final List<String> UPDATE = Arrays.asList(SITE + "bootstrap/live.json", SITE + "ticker/ticker.json",
            SITE + "feeds/front_page.xml", SITE + "feeds/world.xml", SITE + "feeds/business.xml",
            SITE + "feeds/technology.xml", SITE + "av/android_nonflash/av_dialog.xml", SITE + "ads/flagpole.json");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The manager the service posts to, so its shadow lists the service's notifications.
     */
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void alarmFetchesEveryFeedWithProgressThenCompletionThatOpensHome() throws Exception {
        // Counting first leaves out the requests the app start already made.
        int before = server.requests().size();
        fireUpdateAlarm();

        List<Integer> progress = new ArrayList<Integer>();
        Notification shown = null;
        long end = System.currentTimeMillis() + 30000;
        // One main looper task at a time, so that each state of the progress notification is seen.
        while (shown == null || shown.contentView.getLayoutId() == R.layout.notify_progress_layout) {
            assertTrue("timed out waiting for the completion notification", System.currentTimeMillis() < end);
            // An idle looper means the worker thread has not posted its next step yet. A short
            // sleep gives it time instead of spinning.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
                continue;
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
            // Reading id 3 after every single task catches each progress value before it is
            // replaced.
            shown = shadowOf(notifications).getNotification(3);
            if (shown != null && shown.contentView.getLayoutId() == R.layout.notify_progress_layout) {
                View view = apply(shown);
                assertEquals("Updating news", TestHost.text(view, R.id.news_title));
                ProgressBar bar = (ProgressBar) view.findViewById(R.id.news_progress);
                // The bar's maximum is 7. The values seen while the progress layout shows are 0 to
                // 6; the completion layout replaces it before 7 appears.
                assertEquals(7, bar.getMax());
                // Only changes are recorded, so repeated posts of one value add a single entry.
                // The != unboxes the stored Integer.
                if (progress.isEmpty() || progress.get(progress.size() - 1) != bar.getProgress()) {
                    progress.add(bar.getProgress());
                }
                // FLAG_ONGOING_EVENT keeps the progress notification from being swiped away while
                // the update runs.
                assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
            }
        }

        assertEquals(UPDATE, feedRequests(before));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6), progress);
        assertEquals(R.layout.notify_complete_layout, shown.contentView.getLayoutId());
        assertEquals("News updated", TestHost.text(apply(shown), R.id.news_title));
        assertTrue((shown.defaults & Notification.DEFAULT_SOUND) != 0);
        // Sending the content intent and idling records the activity it opens.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeWwActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineNothingIsFetchedAndBackOnlineWithNotificationsOffTheUpdateShowsNone() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later in the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int before = server.requests().size();
        UpdateService offline = fireUpdateAlarm();
        // Offline, the service stops itself; waiting for stopSelf makes sure it has ended before
        // the empty checks.
        TestHost.waitFor("the offline update to end", () -> shadowOf(offline).isStoppedBySelf());

        assertEquals(Arrays.asList(), feedRequests(before));
        assertEquals(0, shadowOf(notifications).size());

        // The network is back and notifications are off: the next alarm fetches everything and shows nothing.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_key_update_notifications), false).commit();
        fireUpdateAlarm();
        TestHost.waitFor("the update's feeds", () -> feedRequests(before).size() == UPDATE.size());
        // With notifications off there is no event to wait for, so a fixed second gives late
        // answers time to post anything before asserting that nothing showed.
        long end = System.currentTimeMillis() + 1000;
        TestHost.waitFor("the last answers", () -> System.currentTimeMillis() > end);

        assertEquals(UPDATE, feedRequests(before));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void startsWithoutTheUpdateKeyOrWithAnotherCodeLeaveTheNextAlarmItsUpdate() throws Exception {
        int before = server.requests().size();
        // One intent without the update key and one with WORK_UPDATE_CACHE are handled directly.
        // Because the log afterwards holds exactly one update, neither made requests of its own or
        // stopped the alarm's full update.
        handle(new Intent(app, UpdateService.class));
        handle(UpdateService.createStartIntent(app, UpdateService.class, UpdateService.WORK_UPDATE_CACHE));

        fireUpdateAlarm();
        TestHost.waitFor("the completion notification", () -> shadowOf(notifications).getNotification(3) != null
                && shadowOf(notifications).getNotification(3).contentView.getLayoutId() == R.layout.notify_complete_layout);
        assertEquals(UPDATE, feedRequests(before));
    }

    /** Runs the service on an intent, as its worker thread does once the intent is started. */
    private void handle(Intent intent) {
        // onHandleIntent runs on the test thread, so its work is done when this returns.
        Robolectric.buildService(UpdateService.class, intent).create().get().onHandleIntent(intent);
    }

    /**
     * Turns updates on, which schedules the repeating alarm; fires it, so that AlarmReceiverWw gets the broadcast;
     * then starts the service with the intent that the receiver sent, as the platform does.
     */
    private UpdateService fireUpdateAlarm() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_key_updates_enabled), true).commit();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Precondition: enabling updates has scheduled an alarm by now. Firing it sends the
        // broadcast that idling then delivers to AlarmReceiverWw.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, start);
        // Returns the started service so that callers can watch it, for example for
        // isStoppedBySelf.
        return service.create().startCommand(0, 1).get();
    }

    /** The requests to the feed server since the given count, without the policy that the app start fetches. */
    private List<String> feedRequests(int since) {
        List<String> requests = new ArrayList<String>();
        // Copies the log entries since the given count, dropping policy lines, so later requests
        // do not change the result.
        for (String line : server.requests().subList(since, server.requests().size())) {
            if (!line.contains("/policy/")) {
                requests.add(line);
            }
        }
        return requests;
    }

    private View apply(Notification notification) {
        // Inflates the notification's RemoteViews into real views, so their TextViews can be read.
        return notification.contentView.apply(app, new FrameLayout(app));
    }
}
