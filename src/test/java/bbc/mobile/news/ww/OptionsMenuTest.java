/*
 * Robolectric tests of the home screen's options menu. The choose helper launches the home screen
 * and waits for the bootstrap. It then builds the menu on a RoboMenu, selects one item and returns
 * the intent the activity started. Each test either inspects that intent or launches it through
 * TestHost and checks the resulting screen. The page helper polls the screen's WebView until
 * content has been loaded into it.
 */
package bbc.mobile.news.ww;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.webkit.WebView;
import android.widget.ListAdapter;

import bbc.mobile.news.PrivacyActivity;
import bbc.mobile.news.RemoteInfoViewActivity;
import bbc.mobile.news.ServedTest;
import bbc.mobile.news.TestHost;
import bbc.mobile.news.util.GlobalSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

/** The options menu of the home screen: Help, Privacy, Terms and the development item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class OptionsMenuTest extends ServedTest {

    /**
     * Base of the help pages; the privacy and terms URLs are this plus a file name.
     */
    private static final String HELP = "http://www.news.example/mobile/apps/news_worldwide/help/";

    @Test
    public void helpShowsTheFaqPage() throws Exception {
        Activity help = TestHost.launch(choose(R.id.help));
        assertEquals(RemoteInfoViewActivity.class, help.getClass());
        assertTrue(page(help).contains("Use Edit to choose the categories on the home screen."));
    }

    @Test
    public void privacyShowsThePrivacyPageAndTheBoxStopsStatistics() throws Exception {
        Intent intent = choose(R.id.privacy);
        // The privacy screen is told which page to show through the "url" extra.
        assertEquals(HELP + "privacy.html", intent.getStringExtra("url"));
        Activity privacy = TestHost.launch(intent);
        assertEquals(PrivacyActivity.class, privacy.getClass());
        assertTrue(page(privacy).contains("Untick the box below to stop sending them."));

        // Statistics start enabled, and one click on the box turns them off.
        assertTrue(GlobalSettings.areStatsEnabled(privacy));
        privacy.findViewById(R.id.privacyCheckbox).performClick();
        assertFalse(GlobalSettings.areStatsEnabled(privacy));
    }

    @Test
    public void termsSendsTheViewIntent() throws Exception {
        Intent intent = choose(R.id.tandc);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Terms open through a view intent on the page's URL instead of an in-app screen.
        assertEquals(HELP + "terms.html", intent.getDataString());
    }

    @Test
    public void developmentOpensTheSettingsScreen() throws Exception {
        SettingsActivity settings = (SettingsActivity) TestHost.launch(choose(R.id.development));
        ListAdapter shown = settings.getListView().getAdapter();
        List<String> titles = new ArrayList<String>();
        // Collects every preference title in adapter order, so the assertion also checks the
        // order.
        for (int i = 0; i < shown.getCount(); i++) {
            titles.add(((Preference) shown.getItem(i)).getTitle().toString());
        }
        assertEquals(Arrays.asList("Background updates", "Update frequency", "Update notifications",
                "Notification sound"), titles);
    }

    /** Chooses the item from the home screen's options menu once the bootstrap has loaded; returns the started intent. */
    private static Intent choose(int item) {
        HomeWwActivity home = TestHost.launchHome();
        TestHost.waitFor("the home screen", () -> TestHost.homeLoaded(home));
        // onCreateOptionsMenu fills the RoboMenu so that findItem can find the item by its id.
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        home.onOptionsItemSelected(menu.findItem(item));
        // Returns null if the selection started no activity.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Waits for the screen's WebView to be given a page and returns it. */
    private static String page(Activity screen) {
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.webView));
        // ShadowWebView records loadData calls; getLastLoadData stays null until a page is given.
        TestHost.waitFor("the page", () -> web.getLastLoadData() != null);
        return web.getLastLoadData().data;
    }
}
