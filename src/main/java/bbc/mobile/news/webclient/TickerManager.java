package bbc.mobile.news.webclient;

import bbc.glue.data.DataTable;
import bbc.glue.data.Reloadable;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;

import java.net.URI;

/**
 * This class provides easy-to-use mechanisms for getting ticker data.
 * <p/>
 */
public class TickerManager {


    /**
     * Reads the ticker at the given URI, the bootstrap's ticker_url.
     */
    public static final DataTable get(final URI uri, final ReadStrategy readStrategy) {
        return DI.getAsDataTableScanner(NewsServiceConstants.TICKER_MANAGER).read(uri, readStrategy);
    }


    /**
     * The cast fails if the registered ticker service is not Reloadable.
     */
    public static final void reloadAll() {
        ((Reloadable) DI.get(NewsServiceConstants.TICKER_MANAGER)).reloadAll();
    }

}
