package bbc.mobile.news.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import bbc.glue.ioc.DI;
import bbc.mobile.app.NewsApplication;
import bbc.mobile.news.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gives facilities to determine the Flash compatibility or to determine if the Flash is installed. 
 */

public final class FlashUtils {

	public static final String flashIdentifier = "com.adobe.flashplayer";

	// Possible states of this capability. Either Flash is installed or not.
	// Or if it's not clear if Flash is installed.
	public static final int FLASH_INSTALLED = 1;
	public static final int FLASH_NOT_INSTALLED = 0;
	public static final int FLASH_NOT_DETERMINED = -1;
	
	public static final int FLASH_API_THRESHOLD = 8;
	
	
	public static final int NOT_FLASH_CAPABLE = 0;
	public static final int FLASH_CAPABLE = 1;
	public static final int CAPABILITY_NOT_DETERMINED = -1;
	
	/**
	 * Both results are cached for the process; resetFlashTest clears only flashInstalled, so
	 * flashCapable never changes once set.
	 */
	static int flashCapable = CAPABILITY_NOT_DETERMINED;
	
	static int flashInstalled = FLASH_NOT_DETERMINED;
	static String flashVersion = "none";


	/**
	 * Gets the SDK version of the operating system
	 * @return 
	 */
	public static int getApiLevel() {
		// SDK is a string; a non-numeric value gives level 0, which always fails
		// FLASH_API_THRESHOLD.
		String str = android.os.Build.VERSION.SDK;
		try {
			return Integer.valueOf(str).intValue();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		}
	}

	
	/**
	 * Get the complete Flash version string (aka the versionName of the corresponding PackageInfo)
	 * @param context
	 * @return
	 */
	public static String getFlashVersion(Context context) {
		// flashVersion is set only by isFlashInstalled, when a package with the Flash identifier
		// is found.
		if (isFlashInstalled(context)) {
			return flashVersion;
		} else {
			return "none";
		}
	}
	
	/**
	 * The name depends on whether playback is possible, not on whether Flash is installed.
	 */
	public static String getMoiraVideoDeviceName(Context context){
		
		if(isFlashPlaybackPossible()){
			return DI.getAsApplicationContext().getResources().getString(R.string.moira_flash_device_name);
		}else{
			return DI.getAsApplicationContext().getResources().getString(R.string.moira_nonflash_device_name);
		}
	}


	
	public static boolean isFlashInstalled(Context context) {
		
		if (flashInstalled == FLASH_INSTALLED) {
			return true;
		} else if (flashInstalled == FLASH_NOT_INSTALLED) {
			return false;
		}else if (isFlashPlaybackPossible()==false){
			flashInstalled = FLASH_NOT_INSTALLED;
			return false;
		}
		
			
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> list = packageManager.getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo packageInfo : list) {
			// Package names are compared ignoring case.
			if (packageInfo.packageName.equalsIgnoreCase(flashIdentifier)) {

				try{
					packageManager.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS
									| PackageManager.GET_SIGNATURES);
				}catch(PackageManager.NameNotFoundException nnf){
					//not found
				}

				String ver = packageInfo.versionName;
				// The version must start with "major.minor": "10.1.102" gives 10 and 1, while a
				// bare "11" does not match and is treated as not installed.
				Pattern p = Pattern.compile("(\\d+)\\.(\\d+).*");  
				Matcher m = p.matcher(ver);  
				
				// The version string is recorded even when it turns out too old.
				flashVersion = packageInfo.versionName;
				
				if (m.matches()) {  
					String majorStr = m.group(1);  
					String MinorStr = m.group(2);  
					int major;  
					int minor;  
					try {  
						major = Integer.valueOf(majorStr).intValue();  
						minor = Integer.valueOf(MinorStr).intValue();  
					} catch (NumberFormatException e) {  
						e.printStackTrace();  
						// Numbers too large for an int skip to the next package.
						continue;
					}  
					// Flash 10.1 or newer is required
				
					if (major >= 10) {
						if (major == 10) {
							if (minor >= 1) {
								flashInstalled = FLASH_INSTALLED;
								return true;
							}
						}
						else {
							flashInstalled = FLASH_INSTALLED;
							return true;
						}

					}
				}
			}
		}
	
		flashInstalled = FLASH_NOT_INSTALLED;
		return false;
	}


	/**
	 * Determines if we should use the Flash video solution
	 * for the current device and OS.
	 * @return true if Flash is supported on the current device, otherwise false
	 */
	public static boolean isFlashPlaybackPossible() {
		if (flashCapable != CAPABILITY_NOT_DETERMINED) {
			if (flashCapable == FLASH_CAPABLE) {
				return true;
			} else {
				return false;
			}
		}
				
		// All three must hold: the resource flag is set, API level is at least 8, and the CPU ABI
		// is exactly "armeabi-v7a".
		flashCapable = (NewsApplication.getContext().getResources().getBoolean(R.bool.use_flash_if_possible) && 
				getApiLevel() >= FLASH_API_THRESHOLD && Build.CPU_ABI.compareTo("armeabi-v7a") == 0) ? FLASH_CAPABLE : NOT_FLASH_CAPABLE;
				
		if (flashCapable == FLASH_CAPABLE) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Resets the Flash installation test results, so new tests can be made.
	 */
	public static void resetFlashTest() {
		FlashUtils.flashInstalled = FlashUtils.FLASH_NOT_DETERMINED;
	}

}
