/*
 * Reads a playlist as text from a URI through the text scanner registered under
 * MOIRA_PLAYLIST_MANAGER.
 */
package bbc.mobile.news.webclient;

import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;

import java.net.URI;

public class MoiraPlaylistManager {


    public static final String read(final URI uri, final ReadStrategy readStrategy) {
        return DI.getAsTextScanner(NewsServiceConstants.MOIRA_PLAYLIST_MANAGER).read(uri, readStrategy);
    }

}
