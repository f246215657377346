/*
 * Writes a calendar through a holder that has no default. It then builds a second holder on the
 * same preference name and key, with the current time as its default. The test checks that the
 * second holder reads the stored millis and not its default.
 */
package bbc.glue.cache.impl;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A calendar kept in the preferences outlives its holder. */
@RunWith(RobolectricTestRunner.class)
public class PrefsCalendarHolderImplTest {

    @Test
    public void aNewHolderWithADefaultReadsTheStoredCalendar() {
        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(1286625900000L);
        new PrefsCalendarHolderImpl("bbcnews", "latest_feed_update", null).setAsCalendar(stored);
        // The holder of the next run
        PrefsCalendarHolderImpl next = new PrefsCalendarHolderImpl("bbcnews", "latest_feed_update", Calendar.getInstance());
        assertEquals(stored.getTimeInMillis(), next.getAsCalendar().getTimeInMillis());
    }
}
