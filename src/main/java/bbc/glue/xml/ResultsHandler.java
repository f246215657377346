/*
 * Base SAX handler whose subclasses fill the results table; getResults returns it as a DataTable.
 */
package bbc.glue.xml;

import bbc.glue.data.DataTable;
import bbc.glue.data.impl.StringDataTable;

import org.xml.sax.helpers.DefaultHandler;

public abstract class ResultsHandler extends DefaultHandler {

	protected StringDataTable results;

	public DataTable getResults() {
		return results;
	}

}
