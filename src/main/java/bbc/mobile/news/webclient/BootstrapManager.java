/*
 * Reads the global bootstrap table and combines it with per-user personalisation. The bootstrap
 * URI is kept in a DI holder: setBootstrapUri stores it, and get reads it back before fetching, so
 * the URI must be set before get is used. Personalisation is a separate table in its own holder.
 * It is saved, read and cleared there, and getPersonalised joins it onto a copy of the bootstrap
 * table.
 */
package bbc.mobile.news.webclient;

import bbc.glue.data.DataTable;
import bbc.glue.data.Reloadable;
import bbc.glue.data.impl.StringDataTable;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;
import bbc.glue.utils.DataUtils;
import bbc.mobile.news.struct.BootstrapFeedFields;

import java.net.URI;

/**
 * This class provides mechanisms for getting global bootstrap data.
 */
public class BootstrapManager {


    public static final void clearPersonalisation() {
        DI.getAsDataTableHolder(NewsServiceConstants.PERSONALISATION_MANAGER).clear();
    }


    public static final DataTable get(final ReadStrategy readStrategy) {
        final URI uri = DI.getAsURIHolder(NewsServiceConstants.BOOTSTRAP_URI).getAsURI();
        return DI.getAsDataTableScanner(NewsServiceConstants.BOOTSTRAP_MANAGER).read(uri, readStrategy);
    }


    public static final DataTable getPersonalisation() {
        return DI.getAsDataTableHolder(NewsServiceConstants.PERSONALISATION_MANAGER).getAsDataTable();
    }


    /**
     * If the bootstrap read gives null, the result is null. If no personalisation is stored, the
     * bootstrap table itself is returned rather than a copy, so changes to it by callers reach the
     * scanner's table.
     */
    public static final DataTable getPersonalised(final ReadStrategy readStrategy) {
        DataTable bootstrapDataTable = BootstrapManager.get(readStrategy);

        if (bootstrapDataTable == null) {
            return null;
        }

        DataTable personalisationDataTable = BootstrapManager.getPersonalisation();

        if (personalisationDataTable == null) {
            return bootstrapDataTable;
        }

        // The join changes the table it is called on, so it runs on a clone and leaves the table
        // held by the scanner unchanged. The cast requires the bootstrap table to be a
        // StringDataTable.
        bootstrapDataTable = (DataTable) ((StringDataTable) bootstrapDataTable).clone();
        // Personalisation rows are matched to bootstrap rows by the FEED_ID field.
        bootstrapDataTable.joinWith(BootstrapFeedFields.FEED_ID, personalisationDataTable);
        DataUtils.logDataTable("Sam", "read", bootstrapDataTable);

        return bootstrapDataTable;
    }


    public static final void reloadAll() {
        Reloadable rel = (Reloadable) DI.get(NewsServiceConstants.BOOTSTRAP_MANAGER);
        rel.reloadAll();
    }


    /**
     * The stored table replaces any earlier one, and the next getPersonalised call joins it in.
     */
    public static final void savePersonalisation(final DataTable dataTable) {
        DataUtils.logDataTable("Sam", "save", dataTable);

        DI.getAsDataTableHolder(NewsServiceConstants.PERSONALISATION_MANAGER).setAsDataTable(dataTable);
    }


    /**
     * A null URI is rejected before the holder is touched, so the URI stored earlier is kept.
     */
    public static final void setBootstrapUri(final URI bootstrapURI) {
        if (bootstrapURI == null) {
            throw new NullPointerException("The URI cannot be null!");
        }
        DI.getAsURIHolder(NewsServiceConstants.BOOTSTRAP_URI).setAsURI(bootstrapURI);
    }
}
