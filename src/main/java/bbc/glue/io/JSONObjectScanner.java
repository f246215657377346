/*
 * Declares a single read that yields a JSONObject for a given URI.
 */
package bbc.glue.io;

import java.net.URI;

import org.json.JSONObject;

public interface JSONObjectScanner {
	JSONObject read(URI uri);
}
