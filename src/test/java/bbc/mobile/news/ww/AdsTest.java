/*
 * Serves a copy of the stub site and switches the flagpole's homepageIntAds between home screen
 * launches, then checks the banner placeholders on the home and article screens. While the value
 * is false, neither placeholder gets a child. Once it is true, a newly launched home screen and an
 * article opened from it each add one BannerAdView for their slot. The placeholder stays hidden,
 * and the slot name is read by reflection. openSettledArticle relies on the second category row
 * and on more than 2 s of looper time passing.
 */
package bbc.mobile.news.ww;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import bbc.mobile.news.TestHost;
import bbc.mobile.news.view.CategoryView;

import com.prisadex.advertising.BannerAdView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.FeedServer;

/**
 * The ads decision: the flagpole's homepageIntAds, the bootstrap's comexpo (100) and the policy (outside the UK)
 * on a display 320 px wide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class AdsTest {

    @Test
    public void bannersAreAskedForOnlyWhenTheFlagpoleSaysSo() throws Exception {
        Path www = TestHost.copyOfWww();
        Path flagpole = www.resolve("mobile/apps/news_worldwide/ads/flagpole.json");
        // The file is rewritten on disk in the served copy, so the server returns the new value on
        // the next request.
        Files.write(flagpole, "{ \"homepageIntAds\": false }".getBytes(StandardCharsets.UTF_8));
        FeedServer server = FeedServer.start(www.toFile());
        try {
            HomeWwActivity home = TestHost.launchHome();
            // Waits for the flagpole request too, not just the home load, so the empty
            // placeholders below reflect the decision rather than a fetch still in progress.
            TestHost.waitFor("the flagpole", () -> TestHost.homeLoaded(home)
                    && server.requests().contains("GET http://www.news.example/mobile/apps/news_worldwide/ads/flagpole.json"));
            ArticleActivity article = openSettledArticle(home);
            assertEquals(0, placeholder(home).getChildCount());
            assertEquals(0, placeholder(article).getChildCount());

            // Set to true only after the first screens were checked. The next home screen launched
            // fetches the flag again.
            Files.write(flagpole, "{ \"homepageIntAds\": true }".getBytes(StandardCharsets.UTF_8));
            HomeWwActivity next = TestHost.launchHome();
            // Exactly one child: the banner view that was asked for.
            TestHost.waitFor("the home banner", () -> placeholder(next).getChildCount() == 1);
            assertNoBanner(next, "homepage");
            assertNoBanner(openSettledArticle(next), "world");
        } finally {
            server.stop();
        }
    }

    /** Asked for in the slot, the stand-in had no ad: the placeholder stays hidden. */
    private static void assertNoBanner(Activity activity, String slot) {
        // Runs pending main-thread work so that the banner's outcome is applied before its
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        BannerAdView banner = (BannerAdView) placeholder(activity).getChildAt(0);
        // slotName is read by reflection, so renaming that field in BannerAdView breaks this
        // check.
        assertEquals(slot, ReflectionHelpers.getField(banner, "slotName"));
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, placeholder(activity).getVisibility());
    }

    /** Opens the first World article and lets its page settle (the banner waits 2 s for it). */
    private static ArticleActivity openSettledArticle(HomeWwActivity home) {
        // The category list also holds children that are not CategoryViews, so rows are counted
        // only among CategoryViews.
        ViewGroup list = (ViewGroup) home.findViewById(R.id.categoryListView);
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // The post-increment gives the first CategoryView 0 and the second 1, so the click
            // lands on the second row. The loop does not stop there, but later rows compare with
            // 2, 3 and so on and are never clicked.
            if (list.getChildAt(i) instanceof CategoryView && rows++ == 1) {
                AdapterView<?> gallery = (AdapterView<?>) list.getChildAt(i).findViewById(R.id.articleGallery);
                // Clicks the first child at its adapter position, which is the first visible one.
                gallery.performItemClick(gallery.getChildAt(0), gallery.getFirstVisiblePosition(), 0);
            }
        }
        Intent opened = shadowOf(home).getNextStartedActivity();
        // setup takes the activity through create, start and resume.
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, opened).setup().get();
        // Three seconds of looper time passes the 2 s the banner waits, so placeholders read
        // afterwards hold their final state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return article;
    }

    private static ViewGroup placeholder(Activity activity) {
        return (ViewGroup) activity.findViewById(R.id.bannerViewPlaceHolder);
    }
}
