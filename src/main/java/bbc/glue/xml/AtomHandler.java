/*
 * Parses an Atom feed with SAX into a results table, one row per /feed/entry, plus a header map
 * for the feed's own id, title and updated values. Each start tag extends the slash-joined path of
 * local names held in xpath, and each end tag cuts it back. Text collects in a buffer that is
 * cleared when a known element starts and is read into the header map or the current row when that
 * element ends. Inside /feed/entry/content, nested elements are written back out as markup, with
 * their attributes passed through the remover, injector and transformer. The header map is
 * attached to the table only at endDocument.
 */
package bbc.glue.xml;

import bbc.glue.data.impl.StringDataMap;
import bbc.glue.data.impl.StringDataTable;
import bbc.glue.struct.AtomArticleFields;
import bbc.glue.struct.AtomArticleHeaderFields;
import bbc.glue.utils.BBCLog;
import bbc.glue.xml.transformer.AttributeTransformer;
import bbc.glue.xml.transformer.ChildInjector;
import bbc.glue.xml.transformer.ContainerNodeRemover;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AtomHandler extends ResultsHandler {

	public final static int BUFFER_CAPACITY = 10000;

	private static final String TAG = "AtomHandler";

	private final static boolean TRACE = false;

	private static final String XPATH_CONTENT = "/feed/entry/content";
	private static final String XPATH_ENTRY = "/feed/entry";
	private static final String XPATH_ENTRY_CATEGORY = "/feed/entry/category";
	private static final String XPATH_ENTRY_ID = "/feed/entry/id";
	private static final String XPATH_ENTRY_LINK = "/feed/entry/link";
	private static final String XPATH_ENTRY_SUMMARY = "/feed/entry/summary";
	private static final String XPATH_ENTRY_TITLE = "/feed/entry/title";
	private static final String XPATH_ENTRY_UPDATED = "/feed/entry/updated";
	private static final String XPATH_ID = "/feed/id";
	private static final String XPATH_MEDIA = "/feed/entry/thumbnail";
	private static final String XPATH_TITLE = "/feed/title";
	private static final String XPATH_UPDATED = "/feed/updated";

	private final AttributeTransformer attributeTransformer;
	/**
	 * Text the injector returned for the latest attribute that produced one; it is written before
	 * the next closing tag inside content and then cleared.
	 */
	private String childInjection = null;

	private final ChildInjector childInjector;
	/**
	 * Holds the current element's text and, inside content, the rebuilt markup; 10000 is only the
	 * starting capacity.
	 */
	private StringBuilder content = new StringBuilder(BUFFER_CAPACITY);
	/**
	 * Holds the markup of an element picked for removal until its end tag decides whether it is
	 * dropped or moved into content.
	 */
	private StringBuilder contentPart = new StringBuilder();

	/**
	 * Index of the entry being filled; it starts at -1 so the first entry start makes it 0.
	 */
	private int currentRow;
	final StringDataMap headers;
	/**
	 * True from the start of /feed/entry/content to its end, which switches startElement,
	 * endElement and characters into markup-rebuilding mode.
	 */
	private boolean insideContent;
	private boolean nodeRemove = false;
	private final ContainerNodeRemover nodeRemover;
	private String nodeToRemove = null;

	/**
	 * Counts elements nested inside the removed element that share its name, so that only its own
	 * end tag finishes the removal.
	 */
	private int subNodeToRemove = 0;

	/**
	 * Path of the current element, e.g. after <feed><entry><title> it is /feed/entry/title; it is
	 * empty outside the root.
	 */
	String xpath = "";

	public AtomHandler(AttributeTransformer attributeTransformer, ChildInjector childInjector,
			ContainerNodeRemover nodeRemover) {
		this.currentRow = -1;
		this.insideContent = false;
		this.results = new StringDataTable(AtomArticleFields.COLUMNS, AtomArticleHeaderFields.COLUMNS);
		this.headers = new StringDataMap(AtomArticleHeaderFields.COLUMNS);
		this.attributeTransformer = attributeTransformer;
		this.childInjector = childInjector;
		this.nodeRemover = nodeRemover;
	}

	/**
	 * Every append overload writes to contentPart while a removal is pending and to content
	 * otherwise, so callers never choose the buffer.
	 */
	private void append(String s1) {
		if (nodeRemove) {
			contentPart.append(s1);
		} else {
			content.append(s1);
		}

	}

	private void append(String s1, String s2) {
		if (nodeRemove) {
			contentPart.append(s1).append(s2);
		} else {
			content.append(s1).append(s2);
		}
	}

	private void append(String s1, String s2, String s3) {
		if (nodeRemove) {
			contentPart.append(s1).append(s2).append(s3);
		} else {
			content.append(s1).append(s2).append(s3);
		}

	}

	private void append(String s1, String s2, String s3, String s4) {
		if (nodeRemove) {
			contentPart.append(s1).append(s2).append(s3).append(s4);
		} else {
			content.append(s1).append(s2).append(s3).append(s4);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String s = new String(ch, start, length);
		// Text directly inside content is appended unchanged, while text inside its nested
		// elements is escaped because it is written back as markup, e.g. a<b becomes a&lt;b.
		if (this.insideContent && !this.xpath.equals(XPATH_CONTENT)) {
			s = escapeMarkup(s);
		}
		append(s);

	}

	/**
	 * Returns null for null input. For example, a<b"c becomes a&lt;b&quot;c.
	 */
	private static String escapeMarkup(String s) {
		if (null == s) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public void endDocument() throws SAXException {
		// Headers gathered during parsing are attached to results only here.
		this.results.setDataMap(this.headers);
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		String parentXPath = XPathUtils.parentNode(this.xpath);
		// The parent is null only when xpath holds no slash, meaning there were more end events
		// than start events; the event is then ignored.
		if (null == parentXPath) {
			return;
		}

		// Each branch needs both the path and the local name to match; the buffered text then goes
		// to the header map or to the current row, and the buffer is cleared.
		if (this.xpath.equals(XPATH_ENTRY) && "entry".equals(localName)) {
			content.setLength(0);

		}

		else if (this.xpath.equals(XPATH_ID) && AtomArticleHeaderFields.ID_URI.getName().equals(localName)) {
			this.headers.setAsString(AtomArticleHeaderFields.ID_URI, this.content.toString());
			content.setLength(0);

		}

		else if (this.xpath.equals(XPATH_TITLE) && AtomArticleHeaderFields.TITLE.getName().equals(localName)) {
			this.headers.setAsString(AtomArticleHeaderFields.TITLE, this.content.toString());
			content.setLength(0);

		} else if (this.xpath.equals(XPATH_UPDATED) && AtomArticleHeaderFields.UPDATED.getName().equals(localName)) {
			this.headers.setAsString(AtomArticleHeaderFields.UPDATED, this.content.toString());
			content.setLength(0);

		} else if (this.xpath.equals(XPATH_ENTRY_TITLE) && AtomArticleFields.TITLE.getName().equals(localName)) {
			this.results.setAsString(this.currentRow, AtomArticleFields.TITLE, this.content.toString());
			content.setLength(0);

		} else if (this.xpath.equals(XPATH_ENTRY_SUMMARY) && AtomArticleFields.SUMMARY.getName().equals(localName)) {
			this.results.setAsString(this.currentRow, AtomArticleFields.SUMMARY, this.content.toString());
			content.setLength(0);

		} else if (this.xpath.equals(XPATH_ENTRY_ID) && AtomArticleFields.ID_URI.getName().equals(localName)) {
			this.results.setAsString(this.currentRow, AtomArticleFields.ID_URI, this.content.toString());
			content.setLength(0);

		} else if (this.xpath.equals(XPATH_ENTRY_UPDATED) && AtomArticleFields.UPDATED.getName().equals(localName)) {
			this.results.setAsString(this.currentRow, AtomArticleFields.UPDATED, this.content.toString());
			content.setLength(0);

		} else if (this.xpath.equals(XPATH_CONTENT) && AtomArticleFields.CONTENT.getName().equals(localName)) {
			this.results.setAsString(this.currentRow, AtomArticleFields.CONTENT, this.content.toString());
			content.setLength(0);
			// Leaving content ends markup rebuilding for this entry.
			this.insideContent = false;

		} else if (this.insideContent) {
			// A pending injection is written just before whichever closing tag comes next inside
			// content.
			if (null != childInjection) {
				append(childInjection);
				childInjection = null;
			}
			append("</", localName, ">");
			// A nested element with the removed element's name only lowers the count, so the
			// removal ends at the outer element's own end tag.
			if (localName.equals(nodeToRemove) && subNodeToRemove > 0) {
				subNodeToRemove--;

			} else if (localName.equals(nodeToRemove)) {
				nodeRemove = false;
				nodeToRemove = null;
				subNodeToRemove = 0;
				BBCLog.ii(TAG, "endElement(): remove ?: %s", contentPart);
				if (!nodeRemover.remove(contentPart.toString())) {
					content.append(contentPart);
				}
				contentPart.setLength(0);
				BBCLog.ii(TAG, "endElement(): end of remove: %s", localName);
			}
		}

		// The path is cut back only after the branches, because they compare against the ending
		// element's own path.
		this.xpath = parentXPath;

	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		this.xpath = XPathUtils.addChildNode(this.xpath, localName);

		// Each new entry grows the table by one row, e.g. the third entry sets currentRow to 2 and
		// the row count to 3.
		if (this.xpath.equals(XPATH_ENTRY)) {
			this.currentRow++;
			this.results.setRowCount(this.currentRow + 1);
			content.setLength(0);

		}

		else if (this.xpath.equals(XPATH_ID)) {
			content.setLength(0);

		}

		else if (this.xpath.equals(XPATH_TITLE)) {
			content.setLength(0);

		}

		else if (this.xpath.equals(XPATH_UPDATED)) {
			content.setLength(0);

		}

		else if (this.xpath.equals(XPATH_ENTRY_TITLE)) {
			content.setLength(0);

		}

		else if (this.xpath.equals(XPATH_ENTRY_SUMMARY)) {
			content.setLength(0);

		}

		else if (this.xpath.equals(XPATH_ENTRY_ID)) {
			content.setLength(0);

		}

		else if (this.xpath.equals(XPATH_ENTRY_UPDATED)) {
			content.setLength(0);

		}

		else if (this.xpath.equals(XPATH_CONTENT)) {
			// From here on, tags and text under this element go to the buffer as markup.
			this.insideContent = true;
			content.setLength(0);

		}

		else if (this.xpath.equals(XPATH_ENTRY_CATEGORY)) {
			content.setLength(0);
			if (null != atts) {
				// Attributes.getValue gives null when the named attribute is absent, and that null
				// is passed on as the value.
				String s = atts.getValue(AtomArticleFields.CATEGORY.getName());
				this.results.setAsString(this.currentRow, AtomArticleFields.CATEGORY, s);
			}

		}

		else if (this.xpath.equals(XPATH_ENTRY_LINK)) {
			content.setLength(0);
			if (null != atts) {
				// Both link values come from attributes of the same element, each looked up by its
				// field's name.
				String s = atts.getValue(AtomArticleFields.LINK_URI.getName());
				this.results.setAsString(this.currentRow, AtomArticleFields.LINK_URI, s);

				s = atts.getValue(AtomArticleFields.LINK_TITLE.getName());
				this.results.setAsString(this.currentRow, AtomArticleFields.LINK_TITLE, s);
			}

		}

		else if (this.xpath.equals(XPATH_MEDIA)) {
			content.setLength(0);
			if (null != atts) {
				String s = atts.getValue(AtomArticleFields.THUMBNAIL_URI.getName());
				this.results.setAsString(this.currentRow, AtomArticleFields.THUMBNAIL_URI, s);
			}
		} else if (this.insideContent) {
			// Counting happens before the attribute loop, so the element that starts a removal is
			// not counted, only same-named elements nested inside it.
			if (localName.equals(nodeToRemove)) {
				subNodeToRemove++;
			}
			StringBuilder attributes = null;
			if (null != atts) {
				int len = atts.getLength();
				if (len > 0) {
					 // The builder exists only when there are attributes, so an element without
					 // any is written as a bare <name>.
					 attributes = new StringBuilder();
				}
				for (int i = 0; i < len; i++) {
					attributes.append(" ");
					String k = atts.getLocalName(i);
					String v = atts.getValue(i);
					// The remover and the injector see the raw attribute value, before the
					// transform.
					if (nodeRemover.remove(k, v)) {
						this.nodeRemove = true;
						this.nodeToRemove = localName;
					}
					String injection = childInjector.inject(k, v);
					// A null injection keeps any earlier pending one, so only a later non-null
					// result replaces it.
					if (null == injection) {
						injection = childInjection;
					}
					this.childInjection = injection;

					v = attributeTransformer.transform(k, v);

					// Values are escaped after the transform; for example, a quote becomes &quot;.
					attributes.append(k).append("=\"").append(escapeMarkup(v)).append("\"");
				}
			}
			// The start tag is written after the loop, so a removal begun by one of its attributes
			// sends this tag to contentPart too.
			append("<", localName);
			if (null != attributes) {
				BBCLog.ii(TAG, "attributes: %s", attributes);
				append(attributes.toString());
			}
			append(">");

		}

	}
}
