// Stand-in for the ad SDK's DeviceUtil (the ad service is not rebuilt): the device as the
// platform reports it, with no location.
package com.prisadex.advertising;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

class DeviceUtil {

    static Context context;

    static boolean isNetworkAvailable() {
        return false;
    }

    static String getCarrierName() {
        return "";
    }

    static String sanitize(String value) {
        return value == null ? "" : value.replaceAll("[^0-9a-zA-Z]", "");
    }

    static Display getDisplay() {
        return ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);
    }

    static double[] getLocation() {
        return new double[] { 0, 0 };
    }
}
