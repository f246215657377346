package bbc.glue.context.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import bbc.glue.context.StatusScanner;
import bbc.glue.ioc.DI;

/**
 * This class let us know about the type of internet connection used by the
 * device where we are running.
 **/
public class ConnectivityStatus implements StatusScanner {
	
	private static final String TAG = "ConnectivityStatus";
	
	public static final int CONNECTION_NONE = -1;
	public static final int CONNECTION_ROAMING = -2;
	public static final int CONNECTION_UNDEFINED = -3;
	/**
	 * Non-negative codes index CONNECTIONS, so 3G and WIFI must stay 0 and 1 in that array's
	 * order. Negative codes mean no usable connection.
	 */
	public static final int CONNECTION_3G = 0;
	public static final int CONNECTION_WIFI = 1;
	
	
	private static final String[] CONNECTIONS = new String[]{"3g","wifi"};
	
	
	/**
	 * Access and retrieve associated connectivity manager. 
	 * 
	 * @return ConnectivityManager
	 **/
	private ConnectivityManager getConnectivityManager() {
		ConnectivityManager result = null; 
		Context ctx = DI.getAsApplicationContext();		
		result = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return result;
	}
	/**
	 * Access to the current network information using the connectivity 
	 * manager.
	 * 
	 * @return NetworkInfo
	 **/ 
	private NetworkInfo getNetworkInfo() {	
		return getConnectivityManager().getActiveNetworkInfo();
	}
	
	/**
	 * Value return might be :
	 * - CONNECTION_NONE
	 * - CONNECTION_ROAMING
	 * - CONNECTION_3G
	 * - CONNECTION_WIFI
	 **/
	private Integer getConnectionType() {		
		NetworkInfo nfInfo = getNetworkInfo();
		// No connection
		if (nfInfo == null)
			return CONNECTION_NONE;		
		
		int iType = nfInfo.getType();
		boolean iConnected = nfInfo.isConnected();		
		if (iConnected == false)
			return CONNECTION_NONE;
		
		// Roaming is checked before the type, so a roaming mobile or wifi link reports
		// CONNECTION_ROAMING, not 3G or WIFI.
		if (nfInfo.isRoaming())
			return CONNECTION_ROAMING;
		
		if (iType == ConnectivityManager.TYPE_MOBILE)
			return CONNECTION_3G;
		
		if (iType == ConnectivityManager.TYPE_WIFI)
			return CONNECTION_WIFI;		
		
		// A connected network of any other type also ends up here.
		return CONNECTION_NONE;
	}
	
	/**
	 * @return
	 * - null if not connected
	 * - or "3g" or "wifi"
	 **/
	public final String getConnectionTypeAsString() {
		int iType = getConnectionType();
		// Every negative code, roaming included, maps to null.
		if (iType < 0)
			return null;
		return CONNECTIONS[iType];
	}
	
	@Override
	public Boolean readAsBoolean() {
		int iType = getConnectionType();
		// Roaming counts as not connected. getConnectionType never returns CONNECTION_UNDEFINED.
		if (iType >= 0)
			return Boolean.TRUE;
		return Boolean.FALSE;
	}

	@Override
	public Integer readAsInteger() {		
		return getConnectionType();
	}

	@Override
	public String readAsString() {
		return getConnectionTypeAsString();
	}
	
}
