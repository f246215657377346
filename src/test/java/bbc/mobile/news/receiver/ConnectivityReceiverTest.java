/*
 * Sends connectivity broadcasts and checks the CONNECTED_SINCE holder and the policy fetch. With a
 * network present, the receiver stores the current time and a policy is fetched from the feed
 * server. With no active network, the holder is cleared. The server is started only after the
 * app's start-up PolicyTask threads have ended, so the policy found later must come from the
 * broadcast.
 */
package bbc.mobile.news.receiver;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import bbc.glue.data.CalendarHolder;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.impl.ServiceConstants;
import bbc.glue.ioc.init.NewsServiceConstants;
import bbc.mobile.news.TestHost;
import bbc.mobile.news.model.Policy;
import bbc.mobile.news.webclient.impl.PolicyTask;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

    /**
     * The request line the feed server records for a policy fetch.
     */
    private static final String POLICY = "GET http://www.news.example/mobile/apps/news_worldwide/policy/live.shtml";

    private FeedServer server;

    @After
    public void stopServer() {
        // Runs after the test whether or not it failed, so the server does not outlive it.
        server.stop();
    }

    @Test
    public void connectivityChangesStoreOrClearTheConnectedSinceTimeAndFetchThePolicy() throws Exception {
        // The app started while the feed server could not be reached, so it holds no policy yet.
        for (Thread start : Thread.getAllStackTraces().keySet()) {
            // PolicyTask is a Thread; joining each one lets the start-up fetches end before the
            // server comes up.
            if (start instanceof PolicyTask) {
                start.join();
            }
        }
        server = FeedServer.start(FeedServer.WWW);
        Application app = RuntimeEnvironment.getApplication();
        CalendarHolder connectedSince = DI.getAsCalendarHolder(ServiceConstants.CONNECTED_SINCE);

        // before and the later reading bracket the stored time, whatever moment the receiver took.
        long before = Calendar.getInstance().getTimeInMillis();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        long since = connectedSince.getAsCalendar().getTimeInMillis();
        assertTrue(before <= since && since <= Calendar.getInstance().getTimeInMillis());
        // The fetch is asynchronous, so the wait ends only once the request has reached the server
        // and the cached policy is unexpired.
        TestHost.waitFor("the policy", () -> server.requests().contains(POLICY)
                && !((Policy) DI.getAsObjectHolder(NewsServiceConstants.POLICY_CACHE).getAsObject()).hasExpired());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next broadcast look like a disconnect.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(connectedSince.getAsCalendar());
    }
}
