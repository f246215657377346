/*
 * Static helpers that drive a Robolectric run the way the device would: they launch activities,
 * add the app widget, run its IntentService inline, and idle the main looper until a condition
 * holds. Reading helpers then pull the visible texts out of the home list and the widget views.
 * launch and launchHome first write a fixed ANDROID_ID, so code that reads the device id finds a
 * value. The feed helpers work on a FeedServer's request log and on a temporary copy of its served
 * folder.
 */
package bbc.mobile.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import bbc.mobile.news.view.ArticleGalleryView;
import bbc.mobile.news.view.CategoryView;
import bbc.mobile.news.widget.AppWidget;
import bbc.mobile.news.widget.WidgetService;
import bbc.mobile.news.ww.HomeWwActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.FeedServer;

/** The host's part of a run: lets the main looper work and reads what a screen shows. */
public final class TestHost {

    private TestHost() {
    }

    /** Gives the device its ANDROID_ID, as a phone has one, then launches the home screen as the launcher does. */
    public static HomeWwActivity launchHome() {
        giveDeviceId();
        return Robolectric.buildActivity(HomeWwActivity.class).setup().get();
    }

    /** Starts the activity that an intent names, as the system does: an activity-alias starts its target. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        giveDeviceId();
        ActivityInfo info = intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
        // For an activity-alias the resolved info names the real class in targetActivity. For a
        // plain activity that field is null and name is used.
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Adds the widget to the home screen as a launcher does: binds an id to the provider and sends the
     * provider its first update, then runs the service that this starts.
     */
    public static int addWidget() {
        Application app = RuntimeEnvironment.getApplication();
        // Every call binds id 1, so a second call rebinds the same id.
        int id = 1;
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, new ComponentName(app, AppWidget.class));
        // Limiting the broadcast to this package sends the update only to the app's own receivers.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
        // Idling the main looper delivers the broadcast, so the provider has run and started its
        // service before that service is read here.
        shadowOf(Looper.getMainLooper()).idle();
        runWidgetService(shadowOf(app).getNextStartedService());
        return id;
    }

    /** Runs WidgetService on an intent, as the system runs an IntentService on its worker thread. */
    public static void runWidgetService(Intent intent) {
        // Calls onHandleIntent directly on the test thread, so the work is finished when this
        // returns.
        Robolectric.buildIntentService(WidgetService.class, intent).create().get().onHandleIntent(intent);
    }

    /** The widget as the home screen shows it. */
    public static View widget(int id) {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
    }

    /** The pair of headlines on top in the widget's content. */
    public static View shownPair(int id) {
        ViewGroup content = (ViewGroup) widget(id).findViewById(R.id.widget_content);
        // The last child is drawn last, so it is the one on top.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static void giveDeviceId() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Written to both the Secure and the System table, so either lookup finds the same id.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5f3c9a0e7b21d468");
        Settings.System.putString(resolver, Settings.System.ANDROID_ID, "5f3c9a0e7b21d468");
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A wall-clock deadline. Each pass idles the looper, checks the condition, then sleeps 20
        // ms so background threads can post more work.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure instead of retrying.
                throw new AssertionError(e);
            }
        }
    }

    /** Each category row on screen: its name, then the headlines of its gallery. */
    public static List<List<String>> categoryRows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.categoryListView);
        List<List<String>> rows = new ArrayList<List<String>>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof CategoryView) {
                CategoryView row = (CategoryView) list.getChildAt(i);
                List<String> texts = new ArrayList<String>();
                texts.add(text(row, R.id.categoryName));
                ViewGroup gallery = (ViewGroup) row.findViewById(R.id.articleGallery);
                for (int j = 0; j < gallery.getChildCount(); j++) {
                    // Only ArticleGalleryView children count as headlines; the first entry of each
                    // list is the category name.
                    if (gallery.getChildAt(j) instanceof ArticleGalleryView) {
                        texts.add(text(gallery.getChildAt(j), R.id.articleTitleId));
                    }
                }
                rows.add(texts);
            }
        }
        return rows;
    }

    /** True once the list shows rows and every row shows headlines. */
    public static boolean homeLoaded(Activity activity) {
        List<List<String>> rows = categoryRows(activity);
        for (List<String> row : rows) {
            // A row with no headline, or whose first headline is still empty, means loading has
            // not finished.
            if (row.size() < 2 || row.get(1).isEmpty()) {
                return false;
            }
        }
        // An empty list counts as not loaded, even though no row failed the check.
        return !rows.isEmpty();
    }

    /** A copy of stubs/www under target/, for a test that changes what the feed server serves. */
    public static Path copyOfWww() throws IOException {
        // Creates the directory inside target, relative to the working directory, which must
        // already exist.
        Path www = Files.createTempDirectory(Paths.get("target"), "www");
        try (Stream<Path> files = Files.walk(FeedServer.WWW.toPath())) {
            // Files.walk yields the root first. The root maps onto the temp directory itself,
            // which exists and is skipped. Directories come before their contents, so each parent
            // is made before its files are copied.
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = www.resolve(FeedServer.WWW.toPath().relativize(from).toString());
                if (!Files.exists(to)) {
                    Files.copy(from, to);
                }
            }
        }
        return www;
    }

    /** How many times the server was asked for a category feed, such as "world.xml". */
    public static int feedFetches(FeedServer server, String feed) {
        int fetches = 0;
        for (String request : server.requests()) {
            // Matches on the suffix, so "world.xml" counts every request path that ends in
            // /feeds/world.xml.
            if (request.endsWith("/feeds/" + feed)) {
                fetches++;
            }
        }
        return fetches;
    }

    public static String text(View parent, int id) {
        // Casts the found view to TextView and returns its text as a plain String.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
