/*
 * Shows an ActivityCloseDialog over a plain activity. It checks that the title and message given
 * to the constructor appear in the title and message views, and that the cancel button finishes
 * the owning activity.
 */
package bbc.mobile.news.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import bbc.mobile.news.R;
import bbc.mobile.news.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class ActivityCloseDialogTest {

    @Test
    public void showsItsTextsAndCancelClosesTheActivity() {
        // setup() brings the activity to resumed, so the dialog has a live window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityCloseDialog dialog = new ActivityCloseDialog(activity, "No network", "Please try again later.", true);
        dialog.show();

        assertEquals("No network", TestHost.text(dialog.getWindow().getDecorView(), R.id.title));
        assertEquals("Please try again later.", TestHost.text(dialog.getWindow().getDecorView(), R.id.message));
        // Cancel must finish the activity passed in, not merely dismiss the dialog.
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
