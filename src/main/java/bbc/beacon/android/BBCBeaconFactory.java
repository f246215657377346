/*
 * Builds a ready BBCBeacon. It reads the library version from a resource bundle and hashes the
 * device's ANDROID_ID into a visitor id. It then gives the app name and version, with the library
 * data, to a SitestatUrlMaker for the query string and to an HttpRequestSender as a User-Agent
 * header.
 */
package bbc.beacon.android;

import android.content.Context;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.ResourceBundle;

public class BBCBeaconFactory {

	private String getLibraryVersion(){ 
		// If the bundle or the key is missing, a MissingResourceException is thrown out of
		// makeBeacon.
		ResourceBundle bundle = 
		           ResourceBundle.getBundle("bbc.beacon.android.config.bbcbeacon");
		
		return bundle.getString("bbcbeacon.version"); 
	}
	
	/**
	 * A null id gives "unknown". Otherwise the result is the MD5 of the default-charset bytes as
	 * 32 lowercase hex characters, and a byte of -1 prints as "ff".
	 */
	private String hashDeviceId(String deviceId){
		String hash = "unknown";
		
		if( deviceId != null ){
			
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				byte[] result = digest.digest(deviceId.getBytes());
	    	    Formatter formatter = new Formatter();
	    	    for (byte b : result) {
	    	      formatter.format("%02x", b);
	    	    }
	    	    hash = formatter.toString();
	    	    
			} catch (NoSuchAlgorithmException e) {    	    
	    	    hash = "unableToHash";
			}
		}
		return hash;
	}
	
	private String makeUserAgentString(String appName, String appVersion, String mlName, String mlVersion ){
		// For app "MyApp" version "1.0", this gives "BBCBeacon/<version> (<model>; Android
		// <release>) MyApp/1.0".
		return mlName+"/"+mlVersion+" ("+Build.MODEL+"; Android "+Build.VERSION.RELEASE+") "+appName+"/"+appVersion;
	}
	
	public BBCBeacon makeBeacon(
						Context activeContext, 
						String appName, 
						String appVersion){
		
		String mlName = "BBCBeacon";
		// The URL's ml_name carries mlProdName, while the User-Agent carries the shorter mlName.
		String mlProdName = "BBCBeacon_Android";
		String mlVersion = getLibraryVersion();
		
		DeviceIdentifier detector = new DeviceIdentifier(activeContext);
		
		String deviceId = hashDeviceId( detector.getDeviceIdentifier() );
		
		SitestatUrlMaker maker = new SitestatUrlMaker(appName, appVersion, mlProdName, mlVersion, deviceId);
		
		String uaString = makeUserAgentString(appName, appVersion, mlName, mlVersion);
		HttpRequestSender sender = new HttpRequestSender(uaString);
		
		return new BBCBeacon(maker, sender);
	}
}
