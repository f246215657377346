/*
 * Declares how to read text for a URI under a ReadStrategy, and how to clear whatever is kept for
 * that URI.
 */
package bbc.glue.io;

import java.net.URI;

public interface TextScanner {
	String read(URI uri, ReadStrategy strategy);
	void clear(URI uri);
}
