// Stand-in for the ad SDK's AdManager (the ad service is not rebuilt): start() connects the
// listener, nothing is ever fetched.
package com.prisadex.advertising;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdManager {

    public interface ServiceListener {
        void onServiceConnected();
    }

    /** What the SDK knows of the application; the stand-in has no ad service behind it. */
    public static class AdService {
        private final String applicationId;
        private final String applicationVersion;

        AdService(String applicationId, String applicationVersion) {
            this.applicationId = applicationId;
            this.applicationVersion = applicationVersion;
        }

        public String getApplicationId() {
            return applicationId;
        }

        public String getApplicationVersion() {
            return applicationVersion;
        }
    }

    private static AdManager instance;

    AdService mService;
    private ServiceListener listener;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void setServiceListener(ServiceListener listener) {
        this.listener = listener;
    }

    /** Connects the current listener on the main thread, once for each start. */
    public void start(Context context) {
        DeviceUtil.context = context.getApplicationContext();
        mService = new AdService(context.getPackageName(), "1");
        final ServiceListener connected = listener;
        if (connected != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    connected.onServiceConnected();
                }
            });
        }
    }

    public void stop(Context context) {
    }

    public void resume(Context context) {
    }

    /** Status of a retrieval (1 no network, 2 error, 3 finished): only logged here. */
    void sendMessage(int what, String detail) {
        Logger.info("Ad source message " + what + (detail != null ? ": " + detail : ""));
    }
}
