/*
 * Defines three header keys, for title, update time and id URI, with fixed ids 1 to 3, and groups
 * them into COLUMNS.
 */
package bbc.glue.struct;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.impl.BasicDataKey;
import bbc.glue.data.impl.BasicDataKeySet;

public class AtomArticleHeaderFields
{
    public final static DataKey TITLE;

    public final static DataKey UPDATED;
    public final static DataKey ID_URI;

    public final static DataKeySet COLUMNS;

    static
    {
        TITLE       = new BasicDataKey(1, "title",  null,       DataKey.STRING);
        // UPDATED has id 2 here but id 4 in AtomArticleFields, so the same feed name carries
        // different ids in the two classes.
        UPDATED     = new BasicDataKey(2, "updated", null,      DataKey.CALENDAR);
        ID_URI      = new BasicDataKey(3, "id",     "id_uri",   DataKey.URI);

        COLUMNS = new BasicDataKeySet(
            TITLE,
            UPDATED,
            ID_URI
        );
    }
}
