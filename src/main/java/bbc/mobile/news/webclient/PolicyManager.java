/*
 * Answers permission and configuration queries from the Policy object in the DI policy cache. Each
 * public query first checks whether that policy has expired. If it has, the query starts a
 * PolicyTask to refresh it, then answers from whatever policy the holder returns at that moment.
 * Because the refresh runs on its own, an answer can still come from the expired policy. The
 * holder must contain a Policy before the first query.
 */
package bbc.mobile.news.webclient;

import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;
import bbc.mobile.news.model.Policy;
import bbc.mobile.news.webclient.impl.PolicyTask;

/**
 * This class provides a mechanism to determine if permissions associated with
 * the current user policy are held.
 */
public class PolicyManager {


    // Starts a policy refresh task
    public static final void asyncRefresh() {
        // A new task is created on every call, so each query made while the policy is expired
        // starts another refresh.
        PolicyTask task = new PolicyTask();
        task.start();
    }


    // Each check triggers a refresh when the cached policy has expired and
    // answers from the cached policy
    public static final int checkUpdateAvailable() {
        if (getPolicy().hasExpired()) {
            asyncRefresh();
        }
        return getPolicy().getCheckUpdateAvailable();
    }


    /**
     * Follows the same expiry check as the boolean queries but returns the policy's int value as
     * is.
     */
    public static final int getNetworkType() {
        if (getPolicy().hasExpired()) {
            asyncRefresh();
        }
        return getPolicy().getGetNetworkType();
    }


    /**
     * Every query calls this twice, once for the expiry check and once for the answer. If the
     * refresh replaces the policy between the two calls, the answer comes from the new one. A null
     * here fails with NullPointerException in the caller.
     */
    private static final Policy getPolicy() {

        return (Policy) DI.getAsObjectHolder(NewsServiceConstants.POLICY_CACHE).getAsObject();

    }


    public static final boolean isAudioSimulcastAllowed() {
        if (getPolicy().hasExpired()) {
            asyncRefresh();
        }
        return getPolicy().isAudioSimulcastAllowed();
    }


    public static final boolean isAudioStreamAllowed() {
        if (getPolicy().hasExpired()) {
            asyncRefresh();
        }
        return getPolicy().isAudioStreamAllowed();
    }


    public static final boolean isDownloadAllowed() {
        if (getPolicy().hasExpired()) {
            asyncRefresh();
        }
        return getPolicy().isDownloadAllowed();
    }


    public static final boolean isInsideUK() {
        if (getPolicy().hasExpired()) {
            asyncRefresh();
        }
        return getPolicy().isInsideUK();
    }


    public static final boolean isKillSwitch() {
        if (getPolicy().hasExpired()) {
            asyncRefresh();
        }
        return getPolicy().isKillSwitch();
    }


    public static final boolean isSimulcastAllowed() {
        if (getPolicy().hasExpired()) {
            asyncRefresh();
        }
        return getPolicy().isSimulcastAllowed();
    }


    public static final boolean isStreamAllowed() {
        if (getPolicy().hasExpired()) {
            asyncRefresh();
        }
        return getPolicy().isStreamAllowed();
    }


    public static final boolean isVideoSimulcastAllowed() {
        if (getPolicy().hasExpired()) {
            asyncRefresh();
        }
        return getPolicy().isVideoSimulcastAllowed();
    }


    public static final boolean isVideoStreamAllowed() {
        if (getPolicy().hasExpired()) {
            asyncRefresh();
        }
        return getPolicy().isVideoStreamAllowed();
    }


    // Does nothing
    public static final void reset() {

    }
}
