package bbc.mobile.news.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import bbc.beacon.android.BBCBeacon;
import bbc.beacon.android.BBCBeaconFactory;
import bbc.mobile.news.util.Environment;
import bbc.mobile.news.util.GlobalSettings;

/**
 * Implementation of StatsProvider for BBC Beacon.
 */
public class Beacon implements StatsProvider {
	
	/**
	 * DataMembers
	 */
	
	BBCBeacon bbcBeacon;
	
	/**
	 * Constructor
	 */
	
	public Beacon(Context ctx) {
		
		// Get the app version
		String version = "unknown";
		
		// If the package lookup fails, the version stays "unknown" and construction carries on.
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES);
			version = info.versionName;
		} catch(NameNotFoundException e)
		{
		}
		
		// Instantiate the correctly versioned BBC Beacon object
		BBCBeaconFactory beaconFactory = new BBCBeaconFactory();
		// Pages are reported under "news" with the version found above.
		bbcBeacon = beaconFactory.makeBeacon(ctx, "news", version);
		
		// Set the Beacon Environment, only accept live I.D.s for live applications
		if(GlobalSettings.getApplicationEnvironment(ctx) != Environment.Application.PRODUCTION) {
			// Any environment other than production marks the beacon as non-live.
			bbcBeacon.setNonLiveEnvironment("int");
		}
	}
	
	/**
	 * Interface for Pageview tracking
	 */

	@Override
	public void pageView(String page, int event) {
		// Track the page
		
		bbcBeacon.trackPageView(page);
	}
	
}
