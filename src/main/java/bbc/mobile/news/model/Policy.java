/*
 * Holds one snapshot of the policy: permission flags, a kill switch, an update level, a network
 * type and the time it was stamped. Every permission flag starts true, the kill switch false, the
 * update level UPDATE_NONE and the network type NETWORK_WIFI, so a bare instance permits
 * everything. createUpdate stamps lastRefresh with the current time, while createDefault leaves it
 * at 0, which hasExpired reports as expired straight away. The string constants are the keys under
 * which these values are kept in shared preferences.
 */
package bbc.mobile.news.model;

public class Policy {
	
	// policy shared pref fields
	public static final String KILL_SWITCH = "k";
	public static final String UPDATE_POLICY = "p";
	public static final String NETWORK_TYPE = "n";
	public static final String PERMISSION_UK = "u";
	public static final String PERMISSION_DOWNLOAD = "d";
	public static final String PERMISSION_SIMULCAST = "l";
	public static final String PERMISSION_SIMULCAST_AUDIO = "r";
	public static final String PERMISSION_SIMULCAST_VIDEO = "t";
	public static final String PERMISSION_STREAM = "s";
	public static final String PERMISSION_STREAM_AUDIO = "a";
	public static final String PERMISSION_STREAM_VIDEO = "v";
	
	// policy field values
	public static final int NETWORK_WIFI = 1;
	/**
	 * 3G is 0, so an int left at zero reads as 3G; the instance default below is therefore set to
	 * NETWORK_WIFI explicitly.
	 */
	public static final int NETWORK_3G = 0;
	
	/**
	 * Values held in checkUpdateAvailable; UPDATE_NONE (0) is the default.
	 */
	public static final int UPDATE_NONE = 0;
	public static final int UPDATE_OPTIONAL = 1;
	public static final int UPDATE_MANDATORY = 2;
	public static final int UPDATE_BETA_EXPIRED = 3;
	
	
	// ms before we request policy (5 minutes)
	public static final int EXPIRATION_TIME = 1000 * 60 * 5;

	/** Permission to access stream */
	private boolean isStreamAllowed = true;
	/** Permission to download */
	private boolean isDownloadAllowed = true;
	/** Permission to access live audio */
	private boolean isAudioSimulcastAllowed = true;
	/** Permission to access live video */
	private boolean isVideoSimulcastAllowed = true;
	/** Permission to access live audio/video */
	private boolean isSimulcastAllowed = true;
	private boolean isAudioStreamAllowed = true;
	private boolean isVideoStreamAllowed = true;
	private boolean isInsideUK = true;
	/**
	 * The kill switch is the only boolean that starts false.
	 */
	private boolean isKillSwitch = false;	
	private int checkUpdateAvailable = UPDATE_NONE;
	private int getNetworkType = NETWORK_WIFI;
	
	/**
	 * All defaults with lastRefresh left at 0, so hasExpired returns true on its first call.
	 */
	public static final Policy createDefault() {
		return new Policy();
	}
	
	/**
	 * Same defaults as createDefault, but stamped now, so it counts as fresh for the next five
	 * minutes.
	 */
	public static final Policy createUpdate() {
		Policy policy = new Policy();
		policy.lastRefresh = System.currentTimeMillis();
		return policy;
	}
	
	public int getCheckUpdateAvailable() {
		return checkUpdateAvailable;
	}

	public int getGetNetworkType() {
		return getNetworkType;
	}
	
	/**
	 * Age is now minus lastRefresh. For example, a policy stamped at t=1000 ms has diff 300000 at
	 * t=301000 and is still valid, and it expires from t=301001. With lastRefresh 0 the diff is
	 * the whole clock value, so such a policy is expired on any real clock.
	 */
	public boolean hasExpired() {
		long now = System.currentTimeMillis();
		long diff = now - lastRefresh;
		
		if (diff > EXPIRATION_TIME) {
			return true;
		}
		
		return false;
	}
	
	public boolean isAudioSimulcastAllowed() {
		return isAudioSimulcastAllowed;
	}
	
	public boolean isAudioStreamAllowed() {
		return isAudioStreamAllowed;
	}
	
	public boolean isDownloadAllowed() {
		return isDownloadAllowed;
	}

	public boolean isInsideUK() {
		return isInsideUK;
	}
	
	public boolean isKillSwitch() {
		return isKillSwitch;
	}
	
	public boolean isSimulcastAllowed() {
		return isSimulcastAllowed;
	}
	
	public boolean isStreamAllowed() {
		return isStreamAllowed;
	}
	
	public boolean isVideoSimulcastAllowed() {
		return isVideoSimulcastAllowed;
	}
	
	public boolean isVideoStreamAllowed() {
		return isVideoStreamAllowed;
	}

	public void setAudioSimulcastAllowed(boolean isAudioSimulcastAllowed) {
		this.isAudioSimulcastAllowed = isAudioSimulcastAllowed;
	}

	public void setAudioStreamAllowed(boolean isAudioStreamAllowed) {
		this.isAudioStreamAllowed = isAudioStreamAllowed;
	}
	
	public void setCheckUpdateAvailable(int checkUpdateAvailable) {
		this.checkUpdateAvailable = checkUpdateAvailable;
	}
	
	public void setDownloadAllowed(boolean isDownloadAllowed) {
		this.isDownloadAllowed = isDownloadAllowed;
	}
	
	public void setGetNetworkType(int getNetworkType) {
		this.getNetworkType = getNetworkType;
	}
	
	public void setInsideUK(boolean isInsideUK) {
		this.isInsideUK = isInsideUK;
	}
	
	public void setKillSwitch(boolean isKillSwitch) {
		this.isKillSwitch = isKillSwitch;
	}
	
	public void setSimulcastAllowed(boolean isSimulcastAllowed) {
		this.isSimulcastAllowed = isSimulcastAllowed;
	}
	
	public void setStreamAllowed(boolean isStreamAllowed) {
		this.isStreamAllowed = isStreamAllowed;
	}
	
	public void setVideoSimulcastAllowed(boolean isVideoSimulcastAllowed) {
		this.isVideoSimulcastAllowed = isVideoSimulcastAllowed;
	}
	
	public void setVideoStreamAllowed(boolean isVideoStreamAllowed) {
		this.isVideoStreamAllowed = isVideoStreamAllowed;
	}
	
	@Override
	public String toString() {
		// Lists every policy field except lastRefresh, so two policies that differ only in age
		// print the same.
		StringBuffer buffer = new StringBuffer();
		buffer.append("Policy [");
		
		buffer.append("isStreamAllowed=");
		buffer.append(isStreamAllowed);
		buffer.append(", ");
		
		buffer.append("isDownloadAllowed=");
		buffer.append(isDownloadAllowed);
		buffer.append(", ");
		
		buffer.append("isAudioSimulcastAllowed=");
		buffer.append(isAudioSimulcastAllowed);
		buffer.append(", ");
		
		buffer.append("isVideoSimulcastAllowed=");
		buffer.append(isVideoSimulcastAllowed);
		buffer.append(", ");
		
		buffer.append("isSimulcastAllowed=");
		buffer.append(isSimulcastAllowed);
		buffer.append(", ");
		
		buffer.append("isAudioStreamAllowed=");
		buffer.append(isAudioStreamAllowed);
		buffer.append(", ");
		
		buffer.append("isVideoStreamAllowed=");
		buffer.append(isVideoStreamAllowed);
		buffer.append(", ");
		
		buffer.append("isInsideUK=");
		buffer.append(isInsideUK);
		buffer.append(", ");
		
		buffer.append("isKillSwitch=");
		buffer.append(isKillSwitch);
		buffer.append(", ");
		
		buffer.append("checkUpdateAvailable=");
		buffer.append(checkUpdateAvailable);
		buffer.append(", ");
		
		buffer.append("getNetworkType=");
		buffer.append(getNetworkType);
		
		buffer.append("]");
		
		return buffer.toString();
	}
	
	// when this policy was created
	long lastRefresh = 0;
}
