/*
 * Always reports the medium density DPI, ignoring the supplied context.
 */
package com.prisadex.advertising;

import android.content.Context;
import android.util.DisplayMetrics;

final class LowDensityDisplayInfo extends DisplayInfo {

	@Override
	public int getDpi(Context ctx) {
		return DisplayMetrics.DENSITY_MEDIUM;
	}
}
