/*
 * Parses a one-entry Atom feed with the platform SAX parser into an ArticleHandler, then reads the
 * CONTENT column of the single row it produces. The checks cover a link whose URL holds a %20
 * escape: the escape must appear unchanged in both the data-url attribute and the onClickToPlay
 * call, and the paragraph after the image block must still be there.
 */
package bbc.mobile.news.webclient.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bbc.glue.data.DataTable;
import bbc.glue.struct.AtomArticleFields;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class ArticleHandlerTest {

    /** A '%' in a video link (here one the link transformer leaves) keeps the feed and the link. */
    @Test
    public void videoLinkWithPercentKeepsTheFeed() throws Exception {
        String feed = "<feed xmlns='http://www.w3.org/2005/Atom'><entry><id>a:1</id><title>One</title>"
                + "<content type='xhtml'><div class='body'><div class='fullwidth_img'>"
                + "<a href='http://www.news.example/clips/one%20two'></a><img class='c' src='i.png' alt=''/></div>"
                + "<p>Text.</p></div></content></entry></feed>";
        // Only the attribute transformer is supplied; the other two constructor arguments stay
        // null for this parse.
        ArticleHandler handler = new ArticleHandler(new ArticleAttributeTransformer(), null, null);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // The feed declares Atom as its default namespace, so the parser must be namespace-aware
        // to report each element under that URI with its local name.
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(feed.getBytes(StandardCharsets.UTF_8)), handler);

        // Results are read only after parse has returned; one entry in the feed must give exactly
        // one row.
        DataTable results = handler.getResults();
        assertEquals(1, results.getRowCount());
        String content = results.getAsString(0, AtomArticleFields.CONTENT);
        assertTrue(content, content.contains("data-url='http://www.news.example/clips/one%20two'>"));
        assertTrue(content, content.contains("onClickToPlay(\"http://www.news.example/clips/one%20two\")"));
        assertTrue(content, content.contains("<p>Text.</p>"));
    }
}
