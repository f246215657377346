/*
 * Declares the integer keys under which news services are registered, each derived from an index
 * just past the superclass's COUNT. Every constant passes COUNT plus a fixed offset through the
 * inherited index converter, so the keys follow on from the inherited ones in groups for
 * bootstrap, personalisation, article, audio-video, ticker, bitmap, playlist, policy, region and
 * advert services. Java initialises the superclass before these static fields, so COUNT and the
 * converter are ready when each field is evaluated.
 */
package bbc.glue.ioc.init;

import bbc.glue.ioc.impl.ServiceConstants;

/**
 * Inherits COUNT and getIndexConverter from ServiceConstants; the class adds no methods, only the
 * 43 key fields that use them.
 */
public class NewsServiceConstants extends ServiceConstants
{
    // Service keys are allocated consecutively, following the keys of the superclass.

    public static final int BOOTSTRAP_URI = getIndexConverter().indexToKey(COUNT + 0);
    public static final int BOOTSTRAP_MANAGER = getIndexConverter().indexToKey(COUNT + 1);
    public static final int BOOTSTRAP_CACHE = getIndexConverter().indexToKey(COUNT + 2);
    public static final int BOOTSTRAP_DISK_CACHE = getIndexConverter().indexToKey(COUNT + 3);
    public static final int BOOTSTRAP_FETCHER = getIndexConverter().indexToKey(COUNT + 4);
    public static final int BOOTSTRAP_COLUMNS = getIndexConverter().indexToKey(COUNT + 5);
    public static final int BOOTSTRAP_FEED_COLUMNS = getIndexConverter().indexToKey(COUNT + 6);

    /**
     * PERSONALISATION_MANAGER and PERSONALISATION_DEFAULT take consecutive offsets 7 and 8 even
     * though they are written apart.
     */
    public static final int PERSONALISATION_MANAGER = getIndexConverter().indexToKey(COUNT + 7);

    public static final int PERSONALISATION_DEFAULT = getIndexConverter().indexToKey(COUNT + 8);

    public static final int ARTICLE_CAROUSEL_MANAGER = getIndexConverter().indexToKey(COUNT + 9);
    public static final int ARTICLE_CAROUSEL_CACHE = getIndexConverter().indexToKey(COUNT + 10);
    public static final int ARTICLE_CAROUSEL_MASTER = getIndexConverter().indexToKey(COUNT + 11);
    public static final int ARTICLE_CAROUSEL_DISK_CACHE = getIndexConverter().indexToKey(COUNT + 12);
    public static final int ARTICLE_MANAGER = getIndexConverter().indexToKey(COUNT + 13);
    public static final int ARTICLE_CACHE = getIndexConverter().indexToKey(COUNT + 14);
    public static final int ARTICLE_URI_CACHE = getIndexConverter().indexToKey(COUNT + 15);
    public static final int ARTICLE_ATTRIBUTE_TRANSFORMER = getIndexConverter().indexToKey(COUNT + 16);
    public static final int ARTICLE_CHILD_INJECTOR = getIndexConverter().indexToKey(COUNT + 17);
    public static final int ARTICLE_NODE_REMOVER = getIndexConverter().indexToKey(COUNT + 18);

    public static final int AV_CAROUSEL_MANAGER = getIndexConverter().indexToKey(COUNT + 19);
    public static final int AV_CAROUSEL_CACHE = getIndexConverter().indexToKey(COUNT + 20);
    public static final int AV_DIALOG_MANAGER = getIndexConverter().indexToKey(COUNT + 21);
    public static final int AV_DIALOG_CACHE = getIndexConverter().indexToKey(COUNT + 22);
    public static final int AV_CAROUSEL_DISK_CACHE = getIndexConverter().indexToKey(COUNT + 23);
    public static final int AV_DIALOG_DISK_CACHE = getIndexConverter().indexToKey(COUNT + 24);
    public static final int AV_DIALOG_FETCHER = getIndexConverter().indexToKey(COUNT + 25);
    public static final int AV_MANAGER = getIndexConverter().indexToKey(COUNT + 26);

    /**
     * Offsets form one sequence across groups: the ticker keys start at 27, right after
     * AV_MANAGER's 26, so resizing any earlier group shifts every later key.
     */
    public static final int TICKER_URI = getIndexConverter().indexToKey(COUNT + 27);
    public static final int TICKER_MANAGER = getIndexConverter().indexToKey(COUNT + 28);
    public static final int TICKER_CACHE = getIndexConverter().indexToKey(COUNT + 29);
    public static final int TICKER_DISK_CACHE = getIndexConverter().indexToKey(COUNT + 30);
    public static final int TICKER_FETCHER = getIndexConverter().indexToKey(COUNT + 31);
    public static final int TICKER_COLUMNS = getIndexConverter().indexToKey(COUNT + 32);

    public static final int BITMAP_URI_CACHE = getIndexConverter().indexToKey(COUNT + 33);
    public static final int BITMAP_CACHE = getIndexConverter().indexToKey(COUNT + 34);
    public static final int BITMAP_DISK_CACHE = getIndexConverter().indexToKey(COUNT + 35);
    public static final int BITMAP_FILE_CACHE_OPTIMIZER = getIndexConverter().indexToKey(COUNT + 36);

    public static final int MOIRA_PLAYLIST_MANAGER = getIndexConverter().indexToKey(COUNT + 37);
    public static final int MOIRA_PLAYLIST_DISK_CACHE = getIndexConverter().indexToKey(COUNT + 38);

    public static final int POLICY_CACHE = getIndexConverter().indexToKey(COUNT + 39);
    public static final int POLICY_FETCHER = getIndexConverter().indexToKey(COUNT + 40);

    public static final int REGION_ID = getIndexConverter().indexToKey(COUNT + 41);

    public static final int ADVERT_ADAPTER = getIndexConverter().indexToKey(COUNT + 42);

}
