package bbc.mobile.news.ww;

import static org.junit.Assert.assertEquals;

import bbc.mobile.news.ServedTest;
import bbc.mobile.news.TestHost;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class HomeWwActivityTest extends ServedTest {

    @Test
    public void startShowsTheBootstrapCategoriesWithTheirHeadlines() {
        HomeWwActivity home = TestHost.launchHome();

        TestHost.waitFor("the home screen", () -> TestHost.homeLoaded(home));

        List<List<String>> rows = TestHost.categoryRows(home);
        assertEquals(Arrays.asList("TOP STORIES", "Harbour bridge reopens after repairs",
                "Rain expected across the north this weekend", "Library marks its hundredth year"), rows.get(0));
        assertEquals("WORLD", rows.get(1).get(0));
        assertEquals("Leaders meet for climate talks", rows.get(1).get(1));
        assertEquals("BUSINESS", rows.get(2).get(0));
        assertEquals(3, rows.size());
        assertEquals("Copyright 2026 News Example. Test data.", TestHost.text(home.getWindow().getDecorView(),
                R.id.copyright));
    }
}
