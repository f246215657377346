package bbc.glue.context.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import bbc.glue.context.StatusScanner;
import bbc.glue.ioc.DI;
import bbc.glue.utils.BBCLog;

import java.util.Locale;

/**
 * Provides a helper function to assemble the 'User-Agent" header string
 **/
public class UserAgent implements StatusScanner {	
	
	private static final String TAG = "UserAgent";
	
	/**
	 * String format used to build the User-Agent header
	 **/
	private static final String USER_AGENT_FORMAT = "%s (AndroidApp; %s; %s) %s (Android %s)";
	
	private final String productName;
	private final String packageInfoName;
	
	public UserAgent(String aProductName, String aPackageInfoName) {
		super();
		this.productName = aProductName;
		this.packageInfoName = aPackageInfoName;
	}
	
	/**
	 * Build a User Agent header name and populates it with various info 
	 * retrieved from the package manager.
	 * 
	 * This method makes use of variables defined as static final constants
	 * in this class.
	 * 
	 * NOTE : if any of the information used to build up the User Agent header 
	 * cannot be retrieved for any reasons, the related slot of information 
	 * might be replaced by the symbol '?' 
	 **/
	@Override
	public String readAsString() {
		return readAsString(DI.getAsApplicationContext());
	}
	
	/**
	 * Build a User Agent header name and populates it with various info 
	 * retrieved from the package manager.
	 * 
	 * This method makes use of variables defined as static final constants
	 * in this class.
	 * 
	 * NOTE : if any of the information used to build up the User Agent header 
	 * cannot be retrieved for any reasons, the related slot of information 
	 * might be replaced by the symbol '?' 
	 **/
	public String readAsString(Context ctx) {
		// Both stay "?" when the package name is not found. If versionName itself is null, %s
		// prints "null".
		String sVersionName = "?";
		String sVersionCode = "?";
		try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    this.packageInfoName, 0);

            sVersionName = packageInfo.versionName;
            sVersionCode = Integer.toString(packageInfo.versionCode);
        } catch (NameNotFoundException e) {
            BBCLog.e(TAG, "getBuildUserAgent(): failed to retrieve PackageInfo", e);
        }
		
		String sPhoneModel = Build.MODEL;
		// Build.VERSION.SDK is the API level as a string.
		String sOsVersion = Build.VERSION.RELEASE + ", SDK " + Build.VERSION.SDK;
		
		// A fixed locale keeps the header text the same whatever the device language.
		String result = String.format(
            Locale.UK,
            USER_AGENT_FORMAT, 
            this.productName,
            sVersionName, sVersionCode,
            sPhoneModel, sOsVersion
        );
		return result;
	}

	@Override
	public Integer readAsInteger() {
		// This scanner only provides a string form; the other readers always return null.
		return null;
	}

	@Override
	public Boolean readAsBoolean() {
		return null;
	}
	
}
