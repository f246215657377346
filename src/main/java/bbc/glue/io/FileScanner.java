/*
 * Declares a single read that resolves a URI to a File.
 */
package bbc.glue.io;

import java.io.File;
import java.net.URI;

public interface FileScanner {
	File read(URI uri);
}
