package bbc.mobile.app;

/**
 * Every entry is 300; change each separately if one source needs a different lifetime.
 */
public interface CachingTime {
    /** Cache time for bootstrap data */
    public static final long BOOTSTRAP          = 300L;

    /** Cache time for feeds (non AV carousel) */
    public static final long ARTICLE_CAROUSEL   = 300L;

    /** Cache time for the text ticker */
    public static final long TICKER             = 300L;

    /** Cache time for the moira playlist */
    public static final long MOIRA_PLAYLIST     = 300L;
    
    /** Cache time for the AV carousal */
    public static final long AV_CAROUSEL		= 300L;
}
