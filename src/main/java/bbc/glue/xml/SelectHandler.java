/*
 * Parses a document with SAX against a Select tree, turning each element matched by the root
 * select or one of its direct sub-selects into a row. When a matched element starts, it gets an
 * empty row map keyed by its path; child element text and url attributes are written into the map
 * of the enclosing path under the key the Select finds. When a matched element ends, its row is
 * added to results after rows of nested matched elements that ended earlier have had its values
 * merged in. Static helpers apply transformers and drop rows marked as deleted.
 */
package bbc.glue.xml;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.DataMap;
import bbc.glue.data.DataTable;
import bbc.glue.data.impl.BasicDataKey;
import bbc.glue.data.impl.StringDataMap;
import bbc.glue.data.impl.StringDataTable;
import bbc.glue.struct.AtomArticleHeaderFields;
import bbc.glue.utils.BBCLog;
import bbc.glue.xml.transformer.Transformer;

import java.util.Comparator;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SelectHandler extends DefaultHandler {

	public final static int BUFFER_CAPACITY = 255;
	/**
	 * Written to a row's internal status when a transformer returns DELETE; discardDeleted drops
	 * rows that carry it.
	 */
	private static final String DELETED_STATUS = "@deleted@";
	private static final String TAG = "SelectHandler";

	/**
	 * Applies the transformers to every row; rows reported as DELETE are
	 * marked with the deleted status. Returns DELETE if any row was marked, else DEFAULT.
	 */
	public static final int transform(DataTable results, Transformer... transformers) {
		int status = Transformer.DEFAULT;
		int j = results.getRowCount();
		for (int i = 0; i < j; i++) {
			DataMap row = results.getRow(i);
			for (Transformer t : transformers) {
				int s = t.transform(row);
				// Every transformer still runs on a row after one of them has returned DELETE.
				if (Transformer.DELETE == s) {
					results.setAsString(i, BasicDataKey.INTERNAL_STATUS, DELETED_STATUS);
					status = Transformer.DELETE;
				}
			}

		}
		return status;
	}

	private StringBuilder content = new StringBuilder(BUFFER_CAPACITY);
	private DataKeySet headerDataKeySet;

	StringDataTable results;
	private Select select;
	/**
	 * The row under construction for each open matched element, keyed by its absolute path.
	 */
	HashMap<String, StringDataMap> selectData = new HashMap<String, StringDataMap>();
	/**
	 * For each open matched path, the rows of matched elements nested in it that have already
	 * ended.
	 */
	HashMap<String, StringDataTable> selectDataListeners = new HashMap<String, StringDataTable>();
	String xpath = "";

	public SelectHandler(Select select) {
		this.select = select;
		this.headerDataKeySet = AtomArticleHeaderFields.COLUMNS;
		this.results = new StringDataTable(this.select.getKeys(), this.headerDataKeySet);
	}

	private void addDataListener(String xpath, DataMap row) {
		getDataListeners(xpath).addRow(row);
	}

	private void clearData(String xpath) {
		selectData.remove(xpath);
	}

	private void clearDataListener(String xpath) {
		selectDataListeners.remove(xpath);
	}

	private StringDataTable createDataTable() {
		return new StringDataTable(this.select.getKeys(), this.headerDataKeySet);
	}

	public static final DataTable discardDeleted(DataTable results) {
		DataTable left = new StringDataTable(results.getKeys(), AtomArticleHeaderFields.COLUMNS);
		int k = 0;
		int j = results.getRowCount();
		// Kept rows are renumbered without gaps, e.g. rows 0, 1 and 2 with row 1 deleted become
		// rows 0 and 1.
		for (int i = 0; i < j; i++) {
			String status = results.getAsString(i, BasicDataKey.INTERNAL_STATUS);
			if (!DELETED_STATUS.equals(status)) {
				left.setRow(k, results.getRow(i));
				k++;
			}
		}

		return left;
	}

	private DataMap getData(String xpath) {
		return selectData.get(xpath);
	}

	/**
	 * Creates and registers an empty table on first use, so this method never returns null.
	 */
	private DataTable getDataListeners(String xpath) {
		StringDataTable l = selectDataListeners.get(xpath);
		if (null != l) {
			return l;
		}

		l = createDataTable();
		selectDataListeners.put(xpath, l);
		return l;
	}

	private void initData(String xpath) {
		selectData.remove(xpath);
		StringDataMap map = new StringDataMap(select.keys);
		selectData.put(xpath, map);
	}

	/**
	 * Requires initData to have made a map for this path already, since getData returns null
	 * otherwise.
	 */
	private void putData(String xpath, DataKey k, String text) {
		getData(xpath).setAsString(k, text);
	}

	private void saveData(String xpath) {
		DataMap row = getData(xpath);

		// The row registers with every open path that is a string prefix of this one, so that
		// enclosing element's row can be merged into it when that element ends.
		for (String s : selectData.keySet()) {
			if (!s.equals(xpath)) {
				if (xpath.startsWith(s)) {
					addDataListener(s, row);
				}
			}
		}

		DataTable listeners = getDataListeners(xpath);
		int j = listeners.getRowCount();

		// Rows from nested elements that ended inside this element receive this row's values
		// through mergeRow.
		for (int i = 0; i < j; i++) {
			listeners.mergeRow(i, row);
		}
		// Both entries are dropped so that a later element at the same path starts fresh.
		clearDataListener(xpath);
		clearData(xpath);

		BBCLog.ii(TAG, "saveData(): row=%s, xpath=%s", row, xpath);
		this.results.addRow(row);
	}

	@Override
	public void characters(char[] ch, int start, int length) {

		String str = new String(ch, start, length);
		content.append(str);

	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		String parentXPath = XPathUtils.parentNode(this.xpath);
		if (null == parentXPath) {
			return;
		}

		// A matched element's end closes its row; any other element's text becomes a field in its
		// parent path's row, e.g. </title> under /rss/channel/item stores its text in that item's
		// row.
		if (select.matchAnyXpath(this.xpath)) {
			saveData(this.xpath);
		} else {
			DataKey k = select.select(parentXPath, localName);
			if (null != k) {
				putData(parentXPath, k, content.toString());
			}
		}

		this.xpath = parentXPath;
		// The buffer is cleared on every start and end, so a field holds only the text since the
		// last tag.
		content.setLength(0);
	}

	public DataTable getResults() {
		return results;
	}

	public DataTable getResults(Comparator<DataMap> comparator) {
		DataTable left = createDataTable();
		left.importData(this.results);
		sort(left, comparator);
		return left;
	}

	public DataTable getResults(Comparator<DataMap> comparator, Transformer... transformers) {
		DataTable left = createDataTable();
		left.importData(this.results);
		// Deleted rows are filtered out only when a transformer reported DELETE.
		if (Transformer.DELETE == transform(left, transformers)) {
			left = discardDeleted(left);
		}
		sort(left, comparator);
		return left;
	}

	public DataTable getResults(Transformer[] transformers) {
		DataTable left = createDataTable();
		left.importData(this.results);
		// Unlike the comparator overloads, this one does not call sort.
		if (SelectHandler.transform(left, transformers) == Transformer.DELETE) {
			return discardDeleted(left);
		}
		return left;
	}

	public final void sort(DataTable left, Comparator<DataMap> comparator) {
	}

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		// The path before this element is added; url attributes are stored in the enclosing
		// element's row, not in a row for this element.
		String start = this.xpath;

		this.xpath = XPathUtils.addChildNode(this.xpath, localName);

		if (select.matchAnyXpath(this.xpath)) {
			initData(this.xpath);
		}

		if (null != atts) {
			int len = atts.getLength();
			for (int i = 0; i < len; i++) {
				String k = atts.getLocalName(i);
				String v = atts.getValue(i);

				// Only attributes named url are looked up, under the key element@url, e.g.
				// enclosure@url.
				if ("url".equals(k)) {
					DataKey ak = this.select.selectAttribute(start, localName, k);
					if (null != ak) {
						putData(start, ak, v);
					}
				}
			}

		}

		content.setLength(0);

		BBCLog.ii(TAG, "startElement(): localname=%s, xpath=%s", localName, this.xpath);

	}
}
