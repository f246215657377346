package bbc.mobile.news;

import bbc.glue.io.ReadStrategy;
import bbc.mobile.news.model.AvCarousel;
import bbc.mobile.news.model.Category;
import bbc.mobile.news.model.Config;
import bbc.mobile.news.model.Feed;
import bbc.mobile.news.model.Ticker;

/**
 * These interfaces allow you to create callback handlers for each read type.
 * <p/>
 * onSuccess is called when an atomfeed has been successfully parsed.
 * onFailed is called if an atom feed has failed to be read or parsed.
 */
public interface AtomCallback {
    /**
     * Called if a Category is successfully updated with new data.
     *
     * @param category
     */
    void onAtomSuccess(Category category, ReadStrategy strategy, int requestMethod);

    /**
     * Called if a Config is successfully updated with new data.
     *
     * @param config
     */
    void onConfigSuccess(Config config, ReadStrategy strategy, int requestMethod);

    /**
     * Called if a the AvDialog is successfully updated with new data.
     *
     * @param avDialog
     */
    void onAvDialogSuccess(AvCarousel avDialog, ReadStrategy strategy, int requestMethod);

    /**
     * Called if a the ticker is successfully updated with new data.
     *
     * @param ticker
     */
    void onTickerSuccess(Ticker ticker, ReadStrategy strategy, int requestMethod);

    /**
     * Called if a text file has successfully downloaded.
     *
     * @param text
     */
    void onTextSuccess(String text, ReadStrategy strategy, int requestMethod);

    /**
     * Config and atom failures carry the failed object, strategy and request method.
     */
    void onConfigFailed(Config config, ReadStrategy strategy, int requestMethod);

    void onAtomFailed(Feed feed, ReadStrategy strategy, int requestMethod);

    /**
     * The AV dialog, ticker and text failures take no arguments, so a handler cannot tell which
     * request failed.
     */
    void onAvDialogFailed();

    void onTickerFailed();

    void onTextFailed();
}
