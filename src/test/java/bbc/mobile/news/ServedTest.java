package bbc.mobile.news;

import org.junit.After;
import org.junit.Before;

import stubs.FeedServer;

/** A test against the feed server's replacement, serving stubs/www for each test. */
public abstract class ServedTest {

    protected FeedServer server;

    @Before
    public void startServer() throws Exception {
        server = FeedServer.start(FeedServer.WWW);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
