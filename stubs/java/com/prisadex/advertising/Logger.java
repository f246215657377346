// Stand-in for the ad SDK's Logger: log lines, and the download task, which downloads nothing.
package com.prisadex.advertising;

import android.util.Log;

class Logger {

    private static final String TAG = "AdSDK";

    private final Advertisement advertisement;

    Logger(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    void execute() {
        debug("No download for advertisement " + advertisement.getId());
    }

    static void info(String message) {
        Log.i(TAG, message);
    }

    static void error(String message) {
        Log.e(TAG, message);
    }

    static void debug(String message) {
        Log.d(TAG, message);
    }
}
