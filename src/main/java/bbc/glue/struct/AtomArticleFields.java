/*
 * Builds the nine data keys used to read article entries from an Atom feed and gathers them into
 * COLUMNS. A static block numbers the keys in order with a counter, pairs each with a feed name
 * and a value type, and then collects all nine into one key set.
 */
package bbc.glue.struct;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.impl.BasicDataKey;
import bbc.glue.data.impl.BasicDataKeySet;

/**
 * Defines the struct of data keys need to parse an Atom feed.
 */
public class AtomArticleFields
{
    public final static DataKey TITLE;
    public final static DataKey SUMMARY;
    public final static DataKey CATEGORY;

    public final static DataKey UPDATED;
    public final static DataKey ID_URI;

    public final static DataKey LINK_URI;

    public final static DataKey LINK_TITLE;
    public final static DataKey THUMBNAIL_URI;
    public final static DataKey CONTENT;

    public final static DataKeySet COLUMNS;

    static 
    {
        // The counter starts at 1 and rises once per key in assignment order, so TITLE gets 1,
        // CATEGORY 3 and CONTENT 9; moving or inserting a line renumbers every key after it.
        int i = 1;

        TITLE           = new BasicDataKey(i++, "title",    null,           DataKey.STRING);
        SUMMARY         = new BasicDataKey(i++, "summary",  null,           DataKey.STRING);
        CATEGORY        = new BasicDataKey(i++, "term",     "category_term", DataKey.STRING);

        UPDATED         = new BasicDataKey(i++, "updated",  null,           DataKey.CALENDAR);
        ID_URI          = new BasicDataKey(i++, "id",       "id_uri",        DataKey.URI);
    
        LINK_URI        = new BasicDataKey(i++, "href",     "link_uri",      DataKey.URI);

        // LINK_TITLE shares the name "title" with TITLE and differs by its id 7 and the third
        // argument "link_title".
        LINK_TITLE      = new BasicDataKey(i++, "title",    "link_title",   DataKey.STRING);
        THUMBNAIL_URI   = new BasicDataKey(i++, "url",      "thumbnail_uri", DataKey.URI);
        CONTENT         = new BasicDataKey(i++, "content",  null,           DataKey.STRING);

        COLUMNS = new BasicDataKeySet(
            TITLE,
            SUMMARY,
            CATEGORY,
            UPDATED,
            ID_URI,
            LINK_URI,
            LINK_TITLE,
            THUMBNAIL_URI,
            CONTENT
        );
    }

}
