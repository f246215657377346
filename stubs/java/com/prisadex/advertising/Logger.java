// Stand-in for the ad SDK's Logger: log lines.
package com.prisadex.advertising;

import android.util.Log;

class Logger {

    private static final String TAG = "AdSDK";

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
