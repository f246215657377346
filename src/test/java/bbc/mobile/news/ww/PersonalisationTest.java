/*
 * Robolectric test of choosing home screen categories on the personalisation screen.
 * openPersonalisation taps a home screen button, checks the request code, keeps the started intent
 * in the static request and launches that screen. feedRows reads the feed rows and can tap one of
 * them. returnResult passes the finished screen's result back to the home screen with that same
 * intent, so it must follow openPersonalisation. The test confirms with OK, restarts to see that
 * the choice persisted, then backs out of a second edit and expects no change.
 */
package bbc.mobile.news.ww;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import bbc.mobile.news.HomeScreenActivity;
import bbc.mobile.news.PersonalisationActivity;
import bbc.mobile.news.ServedTest;
import bbc.mobile.news.TestHost;
import bbc.mobile.news.view.FeedView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class PersonalisationTest extends ServedTest {

    /**
     * Shared between openPersonalisation, which sets it, and returnResult, which reads it.
     */
    private static Intent request;

    @Test
    public void okShowsTheChosenCategoriesAlsoAfterARestartAndHomeCancels() throws Exception {
        HomeWwActivity home = TestHost.launchHome();
        TestHost.waitFor("the home screen", () -> TestHost.homeLoaded(home));

        Activity edit = openPersonalisation(home, R.id.edit_button);
        // At first the three shown categories are ticked and Technology is not.
        assertEquals(Arrays.asList("TOP STORIES x", "WORLD x", "BUSINESS x", "TECHNOLOGY"), feedRows(edit, null));
        assertEquals(Arrays.asList("TOP STORIES x", "WORLD", "BUSINESS x", "TECHNOLOGY"), feedRows(edit, "WORLD"));
        edit.findViewById(R.id.personlisationOkButton).performClick();
        // Robolectric does not deliver activity results by itself, so the result is handed back
        // here.
        returnResult(home, edit);
        // Once it has the result, the home screen reloads with only the ticked categories.
        TestHost.waitFor("the chosen categories", () -> TestHost.homeLoaded(home)
                && names(home).equals(Arrays.asList("TOP STORIES", "BUSINESS")));

        HomeWwActivity restarted = TestHost.launchHome();
        TestHost.waitFor("the home screen after a restart", () -> TestHost.homeLoaded(restarted));
        assertEquals(Arrays.asList("TOP STORIES", "BUSINESS"), names(restarted));

        // The list's edit button reaches the same screen as the header's.
        Activity cancelled = openPersonalisation(restarted, R.id.list_edit_button);
        feedRows(cancelled, "BUSINESS");
        // Tapping the logo leaves the screen without confirming, as the cancelled result code
        // shows.
        cancelled.findViewById(R.id.news_logo).performClick();
        assertEquals(Activity.RESULT_CANCELED, returnResult(restarted, cancelled));
        TestHost.waitFor("the home screen", () -> TestHost.homeLoaded(restarted));
        assertEquals(Arrays.asList("TOP STORIES", "BUSINESS"), names(restarted));
    }

    /** Taps the button and opens the screen that the started intent reaches. */
    private static Activity openPersonalisation(HomeWwActivity home, int button) throws Exception {
        home.findViewById(button).performClick();
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(HomeScreenActivity.PERSONALISATION_REQUEST, started.requestCode);
        request = started.intent;
        Activity edit = TestHost.launch(started.intent);
        assertEquals(PersonalisationActivity.class, edit.getClass());
        return edit;
    }

    /** Each feed row's title, marked x when ticked, after tapping the row with the given title. */
    private static List<String> feedRows(Activity edit, String tap) {
        ViewGroup list = (ViewGroup) edit.findViewById(R.id.personalisationListView);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            FeedView row = (FeedView) list.getChildAt(i);
            String title = TestHost.text(row, R.id.feedTitleTextView);
            // The tap happens before the box is read, so the returned mark shows the state after
            // the tap.
            if (title.equals(tap)) {
                row.performClick();
            }
            boolean checked = ((CheckBox) row.findViewById(R.id.feedEnabledCheckBox)).isChecked();
            rows.add(checked ? title + " x" : title);
        }
        return rows;
    }

    /** Hands the finished screen's result back to the home screen, as the system does. */
    private static int returnResult(HomeWwActivity home, Activity edit) {
        // The screen must have finished for its result to be final.
        assertEquals(true, edit.isFinishing());
        int code = shadowOf(edit).getResultCode();
        shadowOf(home).receiveResult(request, code, shadowOf(edit).getResultIntent());
        return code;
    }

    private static List<String> names(Activity home) {
        List<String> names = new ArrayList<String>();
        for (List<String> row : TestHost.categoryRows(home)) {
            names.add(row.get(0));
        }
        return names;
    }
}
