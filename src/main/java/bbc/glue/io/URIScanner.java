package bbc.glue.io;

import java.net.URI;

/**
 * Scanner to maintain a mapping of URIs
 *
 */
public interface URIScanner {
	/**
	 * Gets the mapped URI or null
	 * @param uri
	 * @return the mapped URI or null
	 */
	URI read(URI uri);
	
	/**
	 * Sets an URI to another URI
	 */
	void put(URI src, URI dest);
}
