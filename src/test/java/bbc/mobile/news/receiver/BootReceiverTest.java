/*
 * Checks the receiver side of scheduled updates. A boot broadcast starts UpdateService only once
 * the updates preference is on, and then carries the boot work code in the intent. Launching home
 * with a stored alarm time and interval schedules a repeating RTC_WAKEUP alarm aimed at
 * AlarmReceiverWw. Broadcasts are delivered on the main looper, so every send is followed by
 * idling it.
 */
package bbc.mobile.news.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import bbc.mobile.news.R;
import bbc.mobile.news.ServedTest;
import bbc.mobile.news.TestHost;
import bbc.mobile.news.service.UpdateService;
import bbc.mobile.news.util.GlobalSettings;
import bbc.mobile.news.ww.receiver.AlarmReceiverWw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest extends ServedTest {

    @Test
    public void bootStartsTheUpdateServiceOnlyWhenUpdatesAreOn() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Receivers run on the main looper; idling delivers the broadcast before the started
        // service is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The updates preference is not yet set, so boot starts nothing.
        assertNull(shadowOf(app).getNextStartedService());

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_key_updates_enabled), true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // This int extra tells the service why it was started.
        assertEquals(UpdateService.WORK_BOOT_RECEIVED, start.getIntExtra(UpdateService.BDL_KEY_UPDATE_CACHE, 0));
    }

    @Test
    public void theHomeScreenReschedulesTheAlarmFromTheStoredTimeAndInterval() {
        Application app = RuntimeEnvironment.getApplication();
        long hour = 3600000;
        // Stored time is 90 minutes ago with a one-hour interval.
        long time = System.currentTimeMillis() - 90 * 60000;
        GlobalSettings.setAlarmTimeMillis(app, time);
        GlobalSettings.setAlarmIntervalMillis(app, hour);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // No alarm exists before launch, so the one found afterwards comes from the home screen.
        assertNull(alarms.peekNextScheduledAlarm());

        TestHost.launchHome();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(hour, alarm.interval);
        // time + 1 hour is already 30 minutes past, so the first slot after now is time + 2 hours,
        // 30 minutes ahead.
        assertEquals(time + 2 * hour, alarm.triggerAtTime);
        assertEquals(AlarmReceiverWw.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
