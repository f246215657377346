/*
 * Reads the ANDROID_ID secure setting through the ContentResolver captured at construction. The
 * factory hashes the value and uses "unknown" when it is null.
 */
package bbc.beacon.android;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class DeviceIdentifier {
	
	private ContentResolver contentResolver;

	public DeviceIdentifier(Context context) {
		this.contentResolver = context.getContentResolver();
	}
	
	public static String getAndroidId(ContentResolver cr){
		return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
	}

	String getDeviceIdentifier() {
		return getAndroidId( contentResolver );
	}
}
