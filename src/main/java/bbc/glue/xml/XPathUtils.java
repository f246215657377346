/*
 * String helpers for the slash-joined paths the handlers keep, e.g. adding feed to the empty path
 * gives /feed, and the parent of /feed is the empty string.
 */
package bbc.glue.xml;

public class XPathUtils {

	public static final String addChildNode(String xpath, String localname) {
		return new StringBuilder().append(xpath).append("/").append(localname).toString();
	}

	public static final String parentNode(String xpath) {
		// The result is null only when the path has no slash.
		int i = xpath.lastIndexOf('/');
		if (i < 0) {
			return null;
		}
		return xpath.substring(0, i);
	}

	public static final boolean validate(String xpath) {

		if (null == xpath) {
			return false;
		}

		if (xpath.length() < 1) {
			return false;
		}

		if (!xpath.startsWith("/")) {
			return false;
		}

		if (xpath.endsWith("/")) {
			return false;
		}

		if (xpath.indexOf("//") >= 0) {
			return false;
		}

		return true;
	}
}
