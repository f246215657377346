/*
 * Builds the app's service registry by creating each fetcher, cache, holder and manager once and
 * registering it under a service key through the inherited register call. Many services are handed
 * other services' keys rather than instances, which chains them into layers: a network fetcher
 * feeds a disk-backed table cache, which feeds an in-memory table cache. The same layering is set
 * up for AV dialog, article carousel, bootstrap and ticker feeds, and for bitmaps with image
 * caches in place of table caches. All fetchers share one timeout and one user agent string, and
 * the image caches use a separate cache directory when one can be created.
 */
package bbc.glue.ioc.init;

import android.content.Context;

import bbc.glue.R;
import bbc.glue.cache.impl.CalendarHolderImpl;
import bbc.glue.cache.impl.DataTableCache;
import bbc.glue.cache.impl.DiskDataTableCache;
import bbc.glue.cache.impl.DiskDataTableHolder;
import bbc.glue.cache.impl.DiskImageCache;
import bbc.glue.cache.impl.MasterDataTable;
import bbc.glue.cache.impl.ObjectHolderImpl;
import bbc.glue.cache.impl.PrefsCalendarHolderImpl;
import bbc.glue.cache.impl.SlaveDataTable;
import bbc.glue.cache.impl.SoftImageCache;
import bbc.glue.cache.impl.StatsImageCache;
import bbc.glue.cache.impl.UriCache;
import bbc.glue.cache.impl.UrlFileCache;
import bbc.glue.context.impl.ConnectivityStatus;
import bbc.glue.context.impl.UserAgent;
import bbc.glue.io.impl.AtomFetcher;
import bbc.glue.io.impl.BitmapFetcher;
import bbc.glue.io.impl.FileCacheOptimizer;
import bbc.glue.io.impl.JsonFetcher;
import bbc.glue.io.impl.TextFetcher;
import bbc.glue.io.impl.XmlFetcher;
import bbc.glue.ioc.impl.FastDependencyInjectionInit;
import bbc.glue.ioc.impl.ServiceConstants;
import bbc.glue.struct.AtomArticleFields;
import bbc.glue.struct.AtomArticleHeaderFields;
import bbc.glue.utils.BBCLog;
import bbc.glue.xml.ResultsHandler;
import bbc.glue.xml.ResultsHandlerFactory;
import bbc.glue.xml.Select;
import bbc.mobile.news.helper.FlashUtils;
import bbc.mobile.news.model.Policy;
import bbc.mobile.news.struct.AvFeedFields;
import bbc.mobile.news.struct.BootstrapFeedFields;
import bbc.mobile.news.struct.BootstrapFields;
import bbc.mobile.news.struct.BootstrapPersoFeedFields;
import bbc.mobile.news.struct.TickerFeedFields;
import bbc.mobile.news.struct.TickerHeaderFields;
import bbc.mobile.news.webclient.impl.ArticleAttributeTransformer;
import bbc.mobile.news.webclient.impl.ArticleCarouselManagerImpl;
import bbc.mobile.news.webclient.impl.ArticleChildInjector;
import bbc.mobile.news.webclient.impl.ArticleHandler;
import bbc.mobile.news.webclient.impl.ArticleManagerImpl;
import bbc.mobile.news.webclient.impl.ArticleNodeRemover;
import bbc.mobile.news.webclient.impl.AvDialogManagerImpl;
import bbc.mobile.news.webclient.impl.BootstrapFetcher;
import bbc.mobile.news.webclient.impl.BootstrapManagerImpl;
import bbc.mobile.news.webclient.impl.PersonalisationDefault;
import bbc.mobile.news.webclient.impl.TickerFetcher;
import bbc.mobile.news.webclient.impl.TickerManagerImpl;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class BaseCustomDependencyInjectionInit extends FastDependencyInjectionInit {

    /**
     * Region identifiers; a subclass stores one of these in its region holder, the worldwide build
     * using WORLDWIDE (1).
     */
    protected static final int UK = 0;
    protected static final int WORLDWIDE = 1;
    private static final String TAG = "BaseCustomDependencyInjectionInit";
    /**
     * Single timeout value passed to every fetcher built here.
     */
    private static final int TIMEOUT = 10;

    /**
     * All setup runs in this constructor, so every service exists as soon as the object is built;
     * appContext must not be null because its resources and cache dir are read at once.
     */
    public BaseCustomDependencyInjectionInit(final String applicationPackage,
            final Context appContext) {
        super(ServiceConstants.getIndexConverter());

        final UserAgent userAgent = new UserAgent(appContext.getResources().getString(
                R.string.app_name), applicationPackage);
        // The string form is what the fetchers send, while the UserAgent object itself is
        // registered below.
        String userAgentString = userAgent.readAsString(appContext);
        // Flash info is appended only when playback is possible, giving "<agent> flash:<version>";
        // otherwise the plain string is used.
        if (FlashUtils.isFlashPlaybackPossible()) {
            userAgentString = userAgentString + " flash:"
                    + FlashUtils.getFlashVersion(appContext);
        }

        String imageCachePath = appContext.getCacheDir().getAbsolutePath() + File.separator;

        // Try to create an specific image directory, reverting to the app cache dir if it cannot create it
        String specificImageCachePath = appContext.getCacheDir().getAbsolutePath() + File.separator
                + "images" + File.separator;

        // If the images subdirectory cannot be made, imageCachePath stays at the cache root, so
        // the image URI cache and image optimizer then share the directory used by URI_CACHE and
        // FILE_CACHE_OPTIMIZER.
        if (!ensureDir(specificImageCachePath)) {
            BBCLog.ww(TAG, "could not create an specific image dir: %s",
                    specificImageCachePath);
        } else {
            imageCachePath = specificImageCachePath;
        }

        register(ServiceConstants.APPLICATION_PACKAGE, applicationPackage);
        register(ServiceConstants.APPLICATION_CONTEXT, appContext);

        register(ServiceConstants.USER_AGENT, userAgent);
        // Persisted in preferences under the given name and key, unlike CONNECTED_SINCE below,
        // which is held only in memory.
        register(ServiceConstants.LATEST_FEED_UPDATE, new PrefsCalendarHolderImpl("bbcnews",
                "latest_feed_update", null));

        register(ServiceConstants.CONNECTED_SINCE, new CalendarHolderImpl(null));
        register(ServiceConstants.JSON_FETCHER, new JsonFetcher(TIMEOUT, userAgentString));

        register(ServiceConstants.BITMAP_FETCHER, new BitmapFetcher(TIMEOUT, userAgentString));

        final TextFetcher textFetcher = new TextFetcher(TIMEOUT, userAgentString);
        register(ServiceConstants.TEXT_FETCHER, textFetcher);

        // General URL cache rooted at the app cache dir, kept apart from BITMAP_URI_CACHE when the
        // images dir exists.
        register(ServiceConstants.URI_CACHE, new UrlFileCache(appContext.getCacheDir()
                .getAbsolutePath() + File.separator));
        register(NewsServiceConstants.BITMAP_URI_CACHE, new UrlFileCache(imageCachePath));

        register(ServiceConstants.CONNECTIVITY_STATUS, new ConnectivityStatus());
        // Three threads for scheduled work, and a single thread for plain submitted tasks so those
        // run one at a time.
        register(ServiceConstants.SCHEDULED_EXECUTOR_SERVICE,
                new ScheduledThreadPoolExecutor(3));
        register(ServiceConstants.EXECUTOR_SERVICE,
                Executors.newFixedThreadPool(1));

        // Works on the same root path as URI_CACHE; its numeric arguments are passed through as
        // given.
        register(
                ServiceConstants.FILE_CACHE_OPTIMIZER,
                new FileCacheOptimizer(appContext.getCacheDir().getAbsolutePath()
                        + File.separator, 5120,
                        new int[]{10080, 4320, 1440, 480, 120, 60, 20},
                        300));
        // Same optimizer type over imageCachePath, with a shorter interval list than the general
        // cache.
        register(
                NewsServiceConstants.BITMAP_FILE_CACHE_OPTIMIZER,
                new FileCacheOptimizer(
                        imageCachePath,
                        5120,
                        new int[]{5, 60, 20},
                        300));

        register(NewsServiceConstants.ATOM_ARTICLE_COLUMNS, AtomArticleFields.COLUMNS);

        register(NewsServiceConstants.BOOTSTRAP_FEED_COLUMNS, BootstrapFeedFields.COLUMNS);

        register(NewsServiceConstants.BOOTSTRAP_COLUMNS, BootstrapFields.COLUMNS);

        // Managers are built up front and registered as single shared instances.
        final ArticleManagerImpl articleManager = new ArticleManagerImpl();
        final ArticleCarouselManagerImpl articleCarouselManager = new ArticleCarouselManagerImpl();
        final AvDialogManagerImpl avDialogManager = new AvDialogManagerImpl();
        final BootstrapManagerImpl bootstrapManager = new BootstrapManagerImpl();
        final TickerManagerImpl tickerManager = new TickerManagerImpl();
        register(NewsServiceConstants.ARTICLE_MANAGER, articleManager);
        register(NewsServiceConstants.ARTICLE_CAROUSEL_MANAGER, articleCarouselManager);
        register(NewsServiceConstants.AV_DIALOG_MANAGER, avDialogManager);
        register(NewsServiceConstants.BOOTSTRAP_MANAGER, bootstrapManager);
        // Bootstrap and ticker fetchers get the JSON fetcher's key, not the instance, so both
        // reuse the shared JsonFetcher settings.
        register(NewsServiceConstants.BOOTSTRAP_FETCHER, new BootstrapFetcher(
                ServiceConstants.JSON_FETCHER));
        register(NewsServiceConstants.TICKER_MANAGER, tickerManager);
        register(NewsServiceConstants.TICKER_FETCHER, new TickerFetcher(
                ServiceConstants.JSON_FETCHER));

        // AV dialog entries are selected from each /feed/entry node and mapped to the AV feed
        // columns.
        final Select avDialogSelect = new Select("/feed/entry",
                AvFeedFields.COLUMNS);
        final XmlFetcher avDialogFetcher = new XmlFetcher(TIMEOUT,
                userAgentString, avDialogSelect);
        register(NewsServiceConstants.AV_DIALOG_FETCHER, avDialogFetcher);
        // Disk layer for AV dialog data: reads through AV_DIALOG_FETCHER and the URI cache, using
        // AV columns for rows and Atom header columns for the header.
        final DiskDataTableCache avDialogDiskCache = new DiskDataTableCache(
                NewsServiceConstants.AV_DIALOG_FETCHER, NewsServiceConstants.URI_CACHE,
                AvFeedFields.COLUMNS, AtomArticleHeaderFields.COLUMNS,
                300L);
        register(NewsServiceConstants.AV_DIALOG_DISK_CACHE, avDialogDiskCache);
        // Memory layer on top of the disk layer, reached by its key; the same pairing is repeated
        // for carousel, bootstrap and ticker.
        final DataTableCache avDialogCache = new DataTableCache(
                NewsServiceConstants.AV_DIALOG_DISK_CACHE,
                300L);
        register(NewsServiceConstants.AV_DIALOG_CACHE, avDialogCache);

        // Refers to ATOM_FETCHER by key although that key is registered further down, since these
        // constructors take keys rather than instances.
        final DiskDataTableCache articleCarouselDiskCache = new DiskDataTableCache(
                ServiceConstants.ATOM_FETCHER, NewsServiceConstants.URI_CACHE,
                AtomArticleFields.COLUMNS, AtomArticleHeaderFields.COLUMNS,
                300L);
        register(NewsServiceConstants.ARTICLE_CAROUSEL_DISK_CACHE, articleCarouselDiskCache);
        final DataTableCache articleCarouselCache = new DataTableCache(
                NewsServiceConstants.ARTICLE_CAROUSEL_DISK_CACHE,
                300L);
        register(NewsServiceConstants.ARTICLE_CAROUSEL_CACHE, articleCarouselCache);
        // Master and slave tables read the same carousel cache and article URI cache, both keyed
        // on ID_URI; ARTICLE_URI_CACHE is registered only after them.
        final MasterDataTable masterTable = new MasterDataTable(
                NewsServiceConstants.ARTICLE_CAROUSEL_CACHE,
                NewsServiceConstants.ARTICLE_URI_CACHE, AtomArticleFields.ID_URI);
        register(NewsServiceConstants.ARTICLE_CAROUSEL_MASTER, masterTable);
        final SlaveDataTable slaveTable = new SlaveDataTable(
                NewsServiceConstants.ARTICLE_CAROUSEL_CACHE,
                NewsServiceConstants.ARTICLE_URI_CACHE, AtomArticleFields.ID_URI);
        // The slave view is what callers get under ARTICLE_CACHE.
        register(NewsServiceConstants.ARTICLE_CACHE, slaveTable);

        final UriCache uriCache = new UriCache();
        register(NewsServiceConstants.ARTICLE_URI_CACHE, uriCache);

        final ArticleAttributeTransformer articleAttributeTransformer = new ArticleAttributeTransformer();
        register(NewsServiceConstants.ARTICLE_ATTRIBUTE_TRANSFORMER, articleAttributeTransformer);
        final ArticleChildInjector articleChildInjector = new ArticleChildInjector();
        register(NewsServiceConstants.ARTICLE_CHILD_INJECTOR, articleChildInjector);

        BBCLog.ii(TAG, "Flash compatibility: possible: %b; installed: %b",
                FlashUtils.isFlashPlaybackPossible(), FlashUtils.isFlashInstalled(appContext));

        // The remover is told whether Flash playback is possible, matching the flag used for the
        // user agent.
        final ArticleNodeRemover articleNodeRemover = new ArticleNodeRemover(
                FlashUtils.isFlashPlaybackPossible());
        register(NewsServiceConstants.ARTICLE_NODE_REMOVER, articleNodeRemover);

        // Each create call returns a new ArticleHandler, but all handlers share the single
        // transformer, injector and remover built above.
        register(ServiceConstants.ATOM_HANDLER_FACTORY, new ResultsHandlerFactory() {

            @Override
            public ResultsHandler create() {
                return new ArticleHandler(articleAttributeTransformer,
                        articleChildInjector,
                        articleNodeRemover);
            }
        });

        register(ServiceConstants.ATOM_FETCHER, new AtomFetcher(TIMEOUT, userAgentString,
                ServiceConstants.ATOM_HANDLER_FACTORY));

        final DiskDataTableCache bootstrapDiskCache = new DiskDataTableCache(
                NewsServiceConstants.BOOTSTRAP_FETCHER, NewsServiceConstants.URI_CACHE,
                BootstrapFeedFields.COLUMNS, BootstrapFields.COLUMNS,
                300L);
        register(NewsServiceConstants.BOOTSTRAP_DISK_CACHE, bootstrapDiskCache);

        final DataTableCache bootstrapCache = new DataTableCache(
                NewsServiceConstants.BOOTSTRAP_DISK_CACHE,
                300L);
        register(NewsServiceConstants.BOOTSTRAP_CACHE, bootstrapCache);

        register(NewsServiceConstants.PERSONALISATION_DEFAULT, new PersonalisationDefault());
        // Personalisation is held on disk in mypersonalisation.json, with PERSONALISATION_DEFAULT
        // given as its default source.
        final DiskDataTableHolder personalisationManager = new DiskDataTableHolder(
                NewsServiceConstants.PERSONALISATION_DEFAULT, BootstrapPersoFeedFields.COLUMNS,
                BootstrapFields.COLUMNS,
                "mypersonalisation.json");
        register(NewsServiceConstants.PERSONALISATION_MANAGER, personalisationManager);

        final DiskDataTableCache tickerDiskCache = new DiskDataTableCache(
                NewsServiceConstants.TICKER_FETCHER, NewsServiceConstants.URI_CACHE,
                TickerFeedFields.COLUMNS, TickerHeaderFields.COLUMNS,
                300L);
        register(NewsServiceConstants.TICKER_DISK_CACHE, tickerDiskCache);
        final DataTableCache tickerCache = new DataTableCache(
                NewsServiceConstants.TICKER_DISK_CACHE,
                300L);
        register(NewsServiceConstants.TICKER_CACHE, tickerCache);

        // Disk image layer reads through the bitmap fetcher and image URI cache, sized by the
        // thumbnail dimensions from resources.
        final DiskImageCache bitmapDiskCache = new DiskImageCache(
                ServiceConstants.BITMAP_FETCHER,
                NewsServiceConstants.BITMAP_URI_CACHE,
                appContext.getResources().getDimensionPixelSize(R.dimen.thumbnail_width),
                appContext.getResources().getDimensionPixelSize(R.dimen.thumbnail_height));
        register(NewsServiceConstants.BITMAP_DISK_CACHE, bitmapDiskCache);

        // The soft cache is not registered on its own; it is only reachable through the
        // StatsImageCache wrapping it.
        final SoftImageCache softImageCache = new SoftImageCache(
                NewsServiceConstants.BITMAP_DISK_CACHE);

        final StatsImageCache bitmapCache = new StatsImageCache(softImageCache);
        register(NewsServiceConstants.BITMAP_CACHE, bitmapCache);

        // The same TextFetcher instance serves both TEXT_FETCHER and this key.
        register(NewsServiceConstants.MOIRA_PLAYLIST_MANAGER, textFetcher);
        final ObjectHolderImpl<Policy> policyCache = new ObjectHolderImpl<Policy>();
        // Seeded with the default policy so the holder has a value before any policy is fetched.
        policyCache.setAsObject(Policy.createDefault());
        register(NewsServiceConstants.POLICY_CACHE, policyCache);
    }

    /**
     * Returns true when the path already exists or mkdirs creates it with any missing parents, and
     * false only when creation fails.
     */
    private boolean ensureDir(String pathName) {
        File dir = new File(pathName);
        if (dir.exists()) {
            return true;
        }

        return dir.mkdirs();
    }
}
