/*
 * Gets the text, XML, bitmap and JSON fetchers from the DI container and runs them against the
 * stub feed server that ServedTest starts. Each fetcher is asked three times for a resource that
 * does not exist and must return null each time. Each is then asked for a resource the stub does
 * serve and must return real content. Only these final reads show whether the failures left the
 * fetchers usable.
 */
package bbc.glue.io.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.impl.ServiceConstants;
import bbc.glue.ioc.init.NewsServiceConstants;
import bbc.mobile.news.ServedTest;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A failed answer gives its pooled connection back: after three 404s the fetcher still reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FetcherReleaseTest extends ServedTest {

    /**
     * Base path of the worldwide feeds on the stub host. Bitmaps are fetched from paths off the
     * host root instead.
     */
    private static final String WW = "http://www.news.example/mobile/apps/news_worldwide/";

    @Test
    public void textXmlJsonAndBitmapFetchersStillAnswerAfterFailedRequests() {
        TextFetcher text = (TextFetcher) DI.get(ServiceConstants.TEXT_FETCHER);
        XmlFetcher xml = (XmlFetcher) DI.get(NewsServiceConstants.AV_DIALOG_FETCHER);
        BitmapFetcher bitmap = (BitmapFetcher) DI.get(ServiceConstants.BITMAP_FETCHER);
        JsonFetcher json = (JsonFetcher) DI.get(ServiceConstants.JSON_FETCHER);
        // Three rounds of four failing reads make twelve failed requests before the successful
        // reads.
        for (int i = 0; i < 3; i++) {
            assertNull(text.read(URI.create(WW + "missing.txt"), ReadStrategy.FORCE));
            assertNull(xml.read(URI.create(WW + "missing.xml"), ReadStrategy.FORCE));
            assertNull(bitmap.read(URI.create("http://www.news.example/missing.png")));
            assertNull(json.read(URI.create(WW + "missing.json")));
        }
        assertEquals("http://www.news.example/media/5001_3g.mp4\n",
                text.read(URI.create(WW + "av/android_nonflash/playlist/5001/3g"), ReadStrategy.FORCE));
        // The stub's av_dialog.xml parses into a table of two rows.
        assertEquals(2, xml.read(URI.create(WW + "av/android_nonflash/av_dialog.xml"), ReadStrategy.FORCE).getRowCount());
        assertNotNull(bitmap.read(URI.create("http://www.news.example/moirastatic/img/android/thumbnail/1001.png")));
        assertNotNull(json.read(URI.create(WW + "bootstrap/live.json")));
    }
}
