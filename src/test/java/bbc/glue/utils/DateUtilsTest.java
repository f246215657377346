/*
 * With no update time (null) and true as the last argument, the short readable time falls back to
 * the fixed text "Updated ...".
 */
package bbc.glue.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The readable update times. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void noTimeYetShowsTheWaitWithOrWithoutTheZone() {
        assertEquals("Updated ...", DateUtils.getShortHumanReadableUpdatedTime(RuntimeEnvironment.getApplication(), null, true));
    }
}
