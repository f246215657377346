/*
 * Robolectric test of the settings screen's update alarm, read through ShadowAlarmManager. The
 * first list item toggles background updates and the second opens the frequency choice. Each
 * change is checked by the interval of the one scheduled alarm, or by the absence of any alarm.
 */
package bbc.mobile.news.ww;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import bbc.mobile.news.ww.receiver.AlarmReceiverWw;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen: NewsApplication's listener sets or cancels the update alarm for AlarmReceiverWw. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class SettingsTest {

    @Test
    public void updatesOnSetTheAlarmWithTheChosenIntervalAndOffCancelsIt() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.getListView();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));

        // Turning updates on with the default frequency sets a daily alarm: 86400000 ms is 24
        // hours.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(86400000L, alarm(alarms).interval);

        choose(list, 1);
        // Entry 1 of the list is 14400000 ms, which is 4 hours.
        assertEquals(14400000L, alarm(alarms).interval);

        list.performItemClick(list.getChildAt(0), 0, 0);
        // Toggling again turns updates off and cancels the alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // 30 minutes is not above the least interval: turning updates on sets no alarm.
        PreferenceManager.getDefaultSharedPreferences(settings).edit()
                .putString(settings.getString(R.string.pref_key_update_frequency), "1800000").commit();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** Opens the frequency list and taps the entry. */
    private static void choose(ListView list, int entry) {
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Idling the main looper lets the dialog show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
        // Idles again so that whatever the choice triggers runs before the alarm is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one alarm set, checked to reach AlarmReceiverWw. */
    private static ScheduledAlarm alarm(ShadowAlarmManager alarms) {
        List<ScheduledAlarm> set = alarms.getScheduledAlarms();
        // Exactly one alarm, so changing the interval replaced the old alarm rather than adding a
        // second.
        assertEquals(1, set.size());
        // The saved component of the pending intent must be the receiver class.
        assertEquals(AlarmReceiverWw.class.getName(),
                shadowOf(set.get(0).operation).getSavedIntent().getComponent().getClassName());
        return set.get(0);
    }
}
