/*
 * Robolectric runs this static parse in place of android.util.Xml.parse when the class is loaded
 * as a shadow. SAX events from the JDK parser go straight to the caller's ContentHandler.
 */
package bbc.glue.io.impl;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The host's part of Xml.parse: the JVM has no native expat, so the stream is parsed with the
 * JDK's namespace-aware SAX parser.
 */
@Implements(Xml.class)
public class ShadowXml {

    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
            throws IOException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(contentHandler);
            InputSource source = new InputSource(in);
            // Turns the enum name into a charset name: UTF_8 becomes UTF-8 and ISO_8859_1 becomes
            // ISO-8859-1.
            source.setEncoding(encoding.name().replace('_', '-'));
            reader.parse(source);
        } catch (ParserConfigurationException e) {
            // Wraps the configuration failure, so callers only ever see the SAXException the
            // signature declares.
            throw new SAXException(e);
        }
    }
}
