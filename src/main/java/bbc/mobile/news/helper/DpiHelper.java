/*
 * Picks the HTML article template file for the screen density, using one shared instance built
 * from an activity's display metrics. getInstance(Activity) must run first, because getInstance()
 * returns null until then. getTemplateFilename caches its choice: any SDK newer than Donut gets
 * the dynamic template, and older ones look up their density.
 */
package bbc.mobile.news.helper;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

public class DpiHelper {

	/**
	 * Parallel to DENSITIES: the template at index i serves the density at index i, so both arrays
	 * must keep the same order and length.
	 */
	private static final String[] TEMPLATES = { "dynamic_article.html", "article_ldpi.html", "article_mdpi.html",
			"article_hdpi.html" };
	private static final int[] DENSITIES = { DpiHelper.DENSITY_DEFAULT, DpiHelper.DENSITY_LOW, DpiHelper.DENSITY_MEDIUM,
			DpiHelper.DENSITY_HIGH };

	public static final int DYNAMIC_TEMPLATE = 0;
	public static final int LDPI_TEMPLATE = 3;
	public static final int MDPI_TEMPLATE = 2;
	public static final int HDPI_TEMPLATE = 1;

	public static final int DENSITY_DEFAULT = 0;
	public static final int DENSITY_LOW = DisplayMetrics.DENSITY_LOW;
	public static final int DENSITY_MEDIUM = DisplayMetrics.DENSITY_MEDIUM;
	public static final int DENSITY_HIGH = DisplayMetrics.DENSITY_HIGH;

	private static DpiHelper mInstance;

	private int mDensityDpi = 0;

	private String mTemplate;

	/**
	 * A density of 0 matches DENSITY_DEFAULT, so it selects dynamic_article.html on the pre-Donut
	 * path.
	 */
	public DpiHelper(int densityDpi) {
		mDensityDpi = densityDpi;
	}

	/**
	 * Get the instance of the DpiHelper class
	 * 
	 * @return The instance of the DpiHelper
	 */
	public static DpiHelper getInstance() {
		return mInstance;
	}

	/**
	 * Get the instance of the DpiHelper class
	 * 
	 * @param activity
	 * @return
	 */
	public static DpiHelper getInstance(Activity activity) {
		if (mInstance == null) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// Created only once; later calls ignore their activity and keep the first density.
			mInstance = new DpiHelper(displayMetrics.densityDpi);
		}
		return mInstance;
	}

	public int getDensityDpi() {
		return mDensityDpi;
	}

	public String getTemplateFilename() {
		if (mTemplate != null) {
			return mTemplate;
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			mTemplate = TEMPLATES[DYNAMIC_TEMPLATE];
			return mTemplate;
		}
		// Only an exact match counts, e.g. DENSITY_MEDIUM (160) at index 2 gives
		// article_mdpi.html. An unmatched density leaves mTemplate null, so the search runs again
		// on every call.
		for (int i = 0; i < DENSITIES.length; i++) {
			if (DENSITIES[i] == mDensityDpi) {
				mTemplate = TEMPLATES[i];
				return mTemplate;
			}
		}
		// no template for an unknown density
		return mTemplate;
	}

}
