/*
 * Serves carousel tables by passing each call to another DI service. Reads go to the carousel
 * master with the caller's strategy. Clears reach the master only when the disk cache holds a
 * table for the URI, and reloadAll goes to the carousel cache. The three keys point to separate
 * services.
 */
package bbc.mobile.news.webclient.impl;

import bbc.glue.data.DataTable;
import bbc.glue.data.Reloadable;
import bbc.glue.io.DataTableScanner;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;

import java.net.URI;

public class ArticleCarouselManagerImpl implements DataTableScanner, Reloadable {


    /**
     * Clears the URI from the carousel master, but only when the disk cache
     * holds a table for it.
     */
    @Override
    public void clear(final URI uri) {
        // The disk cache is read with ReadStrategy.FORCE. A null result means there is nothing to
        // clear, and the method returns before reaching the master.
        final DataTable diskDataTable = DI
                .getAsDataTableScanner(NewsServiceConstants.ARTICLE_CAROUSEL_DISK_CACHE).read(uri, ReadStrategy.FORCE);
        if (diskDataTable == null) {
            return;
        }
        DI.getAsDataTableScanner(NewsServiceConstants.ARTICLE_CAROUSEL_MASTER).clear(uri);
    }


    @Override
    public DataTable read(final URI uri, final ReadStrategy readStrategy) {

        return DI.getAsDataTableScanner(NewsServiceConstants.ARTICLE_CAROUSEL_MASTER)
                .read(uri, readStrategy);
    }


    /**
     * Reloading goes to the carousel cache, not to the master that read uses.
     */
    @Override
    public void reloadAll() {
        ((Reloadable) DI.get(NewsServiceConstants.ARTICLE_CAROUSEL_CACHE)).reloadAll();
    }

}
