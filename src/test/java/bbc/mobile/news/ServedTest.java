/*
 * Gives every test a fresh stub feed server, started before each test and stopped after it.
 * Subclasses reach it through the protected server field.
 */
package bbc.mobile.news;

import java.io.IOException;
import java.nio.file.Path;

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

    /** Serves a copy of stubs/www instead, for a test that changes what the server serves; returns the copy. */
    protected Path serveCopyOfWww() throws IOException {
        Path www = TestHost.copyOfWww();
        // Stops the first server before starting the one on the copy, so the @After stop then
        // applies to the copy's server.
        server.stop();
        server = FeedServer.start(www.toFile());
        return www;
    }
}
