// Stand-in for the ad SDK's DeviceConstants.
package com.prisadex.advertising;

import android.os.Build;

class DeviceConstants {

    static String ANDROID_DEVICE = String.valueOf(Build.MODEL);

    static String ANDROID_VERSION = String.valueOf(Build.VERSION.RELEASE);
}
