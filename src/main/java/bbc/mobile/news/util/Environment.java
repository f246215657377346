/*
 * Plain int constants for the app build environment and the feed environment. A bare value does
 * not say which group it came from, since both groups reuse 1 to 3.
 */
package bbc.mobile.news.util;

/**
 * Integer codes for app and feed environments; Application and Feed values overlap, so keep the
 * two groups apart.
 */
public class Environment {
	public static class Application {
		public static final int DEBUG = 1;
		public static final int TEST = 2;
		public static final int STAGING = 3;
		public static final int PRODUCTION = 4;
	}
	public static class Feed {
		public static final int INTEGRATION = 1;
		public static final int TEST = 2;
		public static final int LIVE = 3;
	}
}
