package bbc.mobile.news.webclient;

import bbc.glue.data.DataTable;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;

import java.net.URI;

/**
 * This class provides easy-to-use mechanisms for getting Article
 * data.
 * <p/>
 */
public class ArticleManager {


    /**
     * Reads the article table through the registered service, passing the read strategy through
     * unchanged.
     */
    public static final DataTable get(final URI uri, final ReadStrategy readStrategy) {
        return DI.getAsDataTableScanner(NewsServiceConstants.ARTICLE_MANAGER).read(uri, readStrategy);
    }

}
