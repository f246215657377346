// Stand-in for the ad SDK's DisplayInfo, as LowDensityDisplayInfo extends it.
package com.prisadex.advertising;

import android.content.Context;

class DisplayInfo {

    public int getDpi(Context ctx) {
        return ctx.getResources().getDisplayMetrics().densityDpi;
    }
}
