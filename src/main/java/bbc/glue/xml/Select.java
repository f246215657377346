/*
 * Describes which parts of an XML document to extract as a tree of selects, each holding a path
 * relative to its parent and the data keys it fills. The absolute path is built by joining parent
 * paths and is then cached. Lookups compare it with the parser's current path to map element or
 * attribute names to keys.
 */
package bbc.glue.xml;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.utils.BBCLog;

import java.util.ArrayList;

public class Select {

	private static final String TAG = "Select";

	/**
	 * Filled on the first getAbsoluteXpath call and never reset, so sub-selects must be attached
	 * before it is first read.
	 */
	transient String cachedAbsolutePath;
	DataKeySet keys;

	Select parent;

	ArrayList<Select> selects = new ArrayList<Select>();

	String xpath;

	public Select(String xpath, DataKeySet keySet) {
		this.xpath = xpath;
		this.keys = keySet;

	}

	private DataKey selectCurrent(String xpath, String localName) {
		if (!getAbsoluteXpath().equals(xpath)) {
			return null;
		}

		DataKey k = this.keys.getByName(localName);
		if (null == k) {
			return null;
		}

		return k;
	}

	private DataKey selectCurrent(String xpath, String localName, String qName) {
		if (!getAbsoluteXpath().equals(xpath)) {
			return null;
		}

		// Attribute keys are named element@attribute, e.g. enclosure@url.
		DataKey k = this.keys.getByName(localName + "@" + qName);
		if (null == k) {
			return null;
		}

		return k;
	}

	public Select addSubSelect(Select s) {
		s.parent = this;
		selects.add(s);
		return this;
	}

	public String getAbsoluteXpath() {

		if (this.cachedAbsolutePath != null) {
			return this.cachedAbsolutePath;
		}

		if (null == this.parent) {
			this.cachedAbsolutePath = this.xpath;
		} else {
			// A root path is used as is, while a child adds a slash, e.g. root /rss/channel and
			// child item give /rss/channel/item.
			this.cachedAbsolutePath = XPathUtils.addChildNode(parent.getAbsoluteXpath(), this.xpath);
		}

		// An invalid path is only logged; it is still cached and returned.
		if (!XPathUtils.validate(this.cachedAbsolutePath)) {
			BBCLog.ee(TAG, "getAbsoluteXpath(): incorrect xpath: %s", this.cachedAbsolutePath);
		}

		return cachedAbsolutePath;
	}

	public DataKeySet getKeys() {
		return keys;
	}

	public String getLocalXpath() {
		return this.xpath;
	}

	public boolean matchAnyXpath(String xpath) {

		if (this.getAbsoluteXpath().equals(xpath)) {
			return true;
		}

		// Only direct sub-selects are checked here, whereas select and selectAttribute search the
		// whole tree depth first and return the first key found.
		for (Select s : selects) {
			if (s.getAbsoluteXpath().equals(xpath))
				return true;
		}

		return false;
	}

	public DataKey select(String xpath, String localName) {
		DataKey k = this.selectCurrent(xpath, localName);
		if (null != k) {
			return k;
		}

		for (Select s : selects) {
			k = s.select(xpath, localName);
			if (null != k) {
				return k;
			}

		}
		return null;
	}

	public DataKey selectAttribute(String xpath, String localName, String qName) {
		DataKey k = this.selectCurrent(xpath, localName, qName);
		if (null != k) {
			return k;
		}

		for (Select s : selects) {
			k = s.selectAttribute(xpath, localName, qName);
			if (null != k) {
				return k;
			}

		}
		return null;

	}

}
