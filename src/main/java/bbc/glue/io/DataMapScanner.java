/*
 * Declares a single read that yields a DataMap for a given URI.
 */
package bbc.glue.io;

import bbc.glue.data.DataMap;

import java.net.URI;

public interface DataMapScanner {
	DataMap read(URI uri);
}
