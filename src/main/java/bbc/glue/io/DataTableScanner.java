/*
 * Declares how to read a DataTable for a URI under a ReadStrategy, and how to clear whatever is
 * kept for that URI.
 */
package bbc.glue.io;

import bbc.glue.data.DataTable;

import java.net.URI;

public interface DataTableScanner {
	DataTable read(URI uri, ReadStrategy strategy);
	void clear(URI uri);
}
