/*
 * Static access to article carousel data through services looked up from the DI registry by key.
 * Reads and clears go to the service under ARTICLE_CAROUSEL_MANAGER. getCarouselFromArticle first
 * maps an article URI to its category URI through the URI cache, then reads the carousel for that
 * category. No state is kept here, so each service must be registered with DI before any call.
 */
package bbc.mobile.news.webclient;

import bbc.glue.data.DataTable;
import bbc.glue.data.Reloadable;
import bbc.glue.io.ReadStrategy;
import bbc.glue.io.URIScanner;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.impl.ServiceConstants;
import bbc.glue.ioc.init.NewsServiceConstants;

import java.net.URI;
import java.util.Calendar;

/**
 * This class provides easy-to-use mechanisms for getting ArticlesCarousel
 * data.
 * <p/>
 */
public class ArticleCarouselManager {


    public static final void clear(final URI uri) {
        DI.getAsDataTableScanner(NewsServiceConstants.ARTICLE_CAROUSEL_MANAGER).clear(uri);
    }


    public static final DataTable get(final URI uri, final ReadStrategy readStrategy) {
        return DI.getAsDataTableScanner(NewsServiceConstants.ARTICLE_CAROUSEL_MANAGER).read(uri, readStrategy);
    }


    /**
     * Two lookups in order: the article URI is only used to find the category URI, and the
     * carousel is read by category.
     */
    public static final DataTable getCarouselFromArticle(final URI uri, final ReadStrategy readStrategy) {
        return ArticleCarouselManager.get(ArticleCarouselManager.getCategoryURIFromArticleURI(uri), readStrategy);
    }


    public static final URI getCategoryURIFromArticleURI(final URI uri) {
        return ((URIScanner) DI.get(NewsServiceConstants.ARTICLE_URI_CACHE)).read(uri);
    }


    public static final Calendar latestFeedUpdate() {
        return DI.getAsCalendarHolder(ServiceConstants.LATEST_FEED_UPDATE).getAsCalendar();
    }


    /**
     * The same registered object is used by get and clear as a scanner and here as Reloadable, so
     * it must implement both, or this cast throws ClassCastException.
     */
    public static final void reloadAll() {
        ((Reloadable) DI.get(NewsServiceConstants.ARTICLE_CAROUSEL_MANAGER)).reloadAll();
    }

}
