package bbc.mobile.news.webclient;

import bbc.glue.data.DataTable;
import bbc.glue.data.Reloadable;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;

/**
 * This class provides easy-to-use mechanisms for getting ticker data.
 * <p/>
 */
public class TickerManager {


    /**
     * The ticker URI is read from its holder on each call, so a changed URI takes effect on the
     * next read.
     */
    public static final DataTable get(final ReadStrategy readStrategy) {
        return DI.getAsDataTableScanner(NewsServiceConstants.TICKER_MANAGER).read(
                DI.getAsURIHolder(NewsServiceConstants.TICKER_URI).getAsURI(), readStrategy);
    }


    /**
     * The cast fails if the registered ticker service is not Reloadable.
     */
    public static final void reloadAll() {
        ((Reloadable) DI.get(NewsServiceConstants.TICKER_MANAGER)).reloadAll();
    }

}
