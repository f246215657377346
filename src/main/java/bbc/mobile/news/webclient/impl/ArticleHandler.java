/*
 * Parses an Atom feed with SAX callbacks into a table. The feed-level id, title and updated values
 * go into a header map, and each entry becomes one row. The current element path is kept as a
 * string: startElement extends it and endElement trims it back. Text gathers in a shared buffer
 * that each known field clears on start and stores on end. Inside an entry's content element,
 * child elements are rebuilt as escaped markup. A div with class fullwidth_img is captured
 * separately, and when that div closes it is swapped for generated media markup or emitted as it
 * was.
 */
package bbc.mobile.news.webclient.impl;

import bbc.glue.data.impl.StringDataMap;
import bbc.glue.data.impl.StringDataTable;
import bbc.glue.struct.AtomArticleFields;
import bbc.glue.struct.AtomArticleHeaderFields;
import bbc.glue.xml.ResultsHandler;
import bbc.glue.xml.XPathUtils;
import bbc.glue.xml.transformer.AttributeTransformer;
import bbc.glue.xml.transformer.ChildInjector;
import bbc.glue.xml.transformer.ContainerNodeRemover;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ArticleHandler extends ResultsHandler {

   /**
    * Only the starting capacity of the main text buffer, 10000 chars; the buffer still grows past
    * it.
    */
   public static final int BUFFER_CAPACITY = 1000 * 10;

   private static final String TAG                   = "ArticleHandler";
   private static final boolean TRACE                 = false;

   private static final String   XPATH_ID            = "/feed/id";
   private static final String   XPATH_TITLE         = "/feed/title";
   private static final String   XPATH_UPDATED       = "/feed/updated";

   private static final String   XPATH_ENTRY         = "/feed/entry";
   private static final String   XPATH_ENTRY_TITLE   = "/feed/entry/title";
   private static final String   XPATH_ENTRY_SUMMARY = "/feed/entry/summary";
   private static final String   XPATH_ENTRY_ID      = "/feed/entry/id";
   private static final String   XPATH_ENTRY_UPDATED = "/feed/entry/updated";
   private static final String   XPATH_ENTRY_CATEGORY= "/feed/entry/category";
   private static final String   XPATH_ENTRY_LINK    = "/feed/entry/link";

   private static final String   XPATH_MEDIA         = "/feed/entry/thumbnail";

   private static final String   XPATH_CONTENT       = "/feed/entry/content";


   /**
    * Feed-level fields; they reach the results table only in endDocument, after all entries are
    * parsed.
    */
   final StringDataMap  headers;

   private final AttributeTransformer attributeTransformer;
   
   // --- Temp data
   private StringBuilder content= new StringBuilder(BUFFER_CAPACITY);
   /**
    * Holds the markup of a full-width block while fullImageVideo is non-null; it is emptied when
    * that block's div closes.
    */
   private StringBuilder contentPart= new StringBuilder();
   
   /**
    * Count of div elements open inside the current content element; the content element itself is
    * never counted.
    */
   private int subNodeToRemove= 0;
   
   /**
    * Row being filled; starting at -1 makes the first entry row 0.
    */
   private int currentRow;

   /**
    * True between the start and end of an entry's content element; while set, unknown elements are
    * written back out as markup.
    */
   private boolean insideContent;

   /**
    * Slash-separated path of the open elements, for example "/feed/entry/title" while inside an
    * entry title; compared against the XPATH constants.
    */
   String xpath= "";
   
   public ArticleHandler(AttributeTransformer attributeTransformer, ChildInjector childInjector, ContainerNodeRemover containerNodeRemover) {

      results= new StringDataTable(AtomArticleFields.COLUMNS, AtomArticleHeaderFields.COLUMNS);
      headers= new StringDataMap(AtomArticleHeaderFields.COLUMNS);
      
      currentRow= -1;
      insideContent= false;
      this.attributeTransformer = attributeTransformer;
   }

   /**
    * The append overloads send text to contentPart during a full-width capture and to content
    * otherwise, so a captured block can later be replaced as a whole.
    */
   private void append(String value) {
      if(fullImageVideo!=null) {
         contentPart.append(value);
      } else {
         content.append(value);
      }
   }
   private void append(String value, String value2) {
      if(fullImageVideo!=null) {
         contentPart.append(value).append(value2);
      } else {
         content.append(value).append(value2);
      }
   }
   private void append(String value, String value2, String value3) {
      if(fullImageVideo!=null) {
         contentPart.append(value).append(value2).append(value3);
      } else {
         content.append(value).append(value2).append(value3);
      }
   }   
   @Override
   public void characters(char[] ch, int start, int length) {
      // Text inside the content's elements is escaped again, as its attribute values are, so
      // the rebuilt markup shows it as text.
      String text= new String(ch, start, length);
      append(insideContent && !xpath.equals(XPATH_CONTENT) ? escapeHtml(text) : text);
   }

   @Override
   public void endDocument() throws SAXException {
      // Headers are attached last, once every header element has been seen.
      results.setDataMap(headers);
   }
   
   @Override
   public void endElement(String uri, String localName, String name) {
      // With no parent path the method returns early, leaving xpath unchanged.
      String parent= XPathUtils.parentNode(xpath);
      if(parent==null) {
         return; 
      }

      // --- The mandatory fields
      if(xpath.equals(XPATH_ENTRY) && "entry".equals(localName)) {
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_ID) && AtomArticleHeaderFields.ID_URI.getName().equals(localName)) {
         // Each stored field needs both the path and the local name to match; the buffer then
         // holds all text since that element started and is cleared for the next field.
         headers.setAsString(AtomArticleHeaderFields.ID_URI, content.toString());
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_TITLE) && AtomArticleHeaderFields.TITLE.getName().equals(localName)) {
         headers.setAsString(AtomArticleHeaderFields.TITLE, content.toString());
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_UPDATED) && AtomArticleHeaderFields.UPDATED.getName().equals(localName)) {
         headers.setAsString(AtomArticleHeaderFields.UPDATED, content.toString());
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_ENTRY_TITLE) && AtomArticleFields.TITLE.getName().equals(localName)) {
         // Entry fields are written to the row opened by the matching entry start.
         results.setAsString(currentRow, AtomArticleFields.TITLE, content.toString());
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_ENTRY_SUMMARY) && AtomArticleFields.SUMMARY.getName().equals(localName)) {
         results.setAsString(currentRow, AtomArticleFields.SUMMARY, content.toString());
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_ENTRY_ID) && AtomArticleFields.ID_URI.getName().equals(localName)) {
         results.setAsString(currentRow, AtomArticleFields.ID_URI, content.toString());
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_ENTRY_UPDATED) && AtomArticleFields.UPDATED.getName().equals(localName)) {
         results.setAsString(currentRow, AtomArticleFields.UPDATED, content.toString());
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_CONTENT) && AtomArticleFields.CONTENT.getName().equals(localName)) {
         results.setAsString(currentRow, AtomArticleFields.CONTENT, content.toString());
         content.setLength(0);
         // Ends markup rebuilding, so later unknown elements are ignored until the next content
         // element.
         insideContent= false;
      }
      else
      if(insideContent) {
         // Only div ends decrement the counter, mirroring the increments in startElement.
         boolean endDiv= localName.equals("div");
         if(endDiv) {
            subNodeToRemove--;
         }
         // closing the outer full width div: emit either the media block or the buffered part
         if(endDiv && subNodeToRemove == 1 && fullImageVideo!=null) {
            // Trace: outer body div makes the count 1, the fullwidth_img div makes it 2, and its
            // close brings it back to 1 and lands here. A media block drops everything buffered
            // since the opening div and emits generated markup; otherwise the closing tag joins
            // the buffer and the buffer is copied to content unchanged.
            if(fullImageVideo.isMedia()) {
               content.append( fullImageVideo.asHtml(false) );
            } else {
               append("</", localName, ">");
               content.append( contentPart );
            }
            // Clearing the capture makes later appends go to content again.
            fullImageVideo= null;
            contentPart.setLength(0);
         } else {
            append("</", localName, ">");
         }
      }
      // Pops one level so the path matches the still-open parent.
      xpath= parent;
   }

   @Override
   public void startDocument() throws SAXException {
   }
   
   @Override
   public void startElement(String uri, String localName, String name, Attributes attributes) {

      xpath= XPathUtils.addChildNode(xpath, localName);

      // --- The mandatory fields
      if(xpath.equals(XPATH_ENTRY)) {
         // The table grows by one row per entry, always before that entry's fields are set.
         currentRow++;
         results.setRowCount(currentRow+1);
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_ID)) {
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_TITLE)) {
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_UPDATED)) {
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_ENTRY_TITLE)) {
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_ENTRY_SUMMARY)) {
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_ENTRY_ID)) {
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_ENTRY_UPDATED)) {
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_CONTENT)) {
         // Also clears text from earlier siblings so only the markup of this content is stored.
         insideContent= true;
         content.setLength(0);
      }
      else
      if(xpath.equals(XPATH_ENTRY_CATEGORY)) {
         content.setLength(0);  
         if(attributes!=null) {
            // Reads the attribute whose name equals the field's name; whatever getValue returns,
            // null when it is absent, is passed to the table.
            String categoryUri= attributes.getValue(AtomArticleFields.CATEGORY.getName());
            results.setAsString(currentRow, AtomArticleFields.CATEGORY, categoryUri);
         }
      } else
      if(xpath.equals(XPATH_ENTRY_LINK)) {
         content.setLength(0);
         if(attributes!=null) {
            String linkUri= attributes.getValue(AtomArticleFields.LINK_URI.getName());
            results.setAsString(currentRow, AtomArticleFields.LINK_URI, linkUri);
            
            String linkTitle= attributes.getValue(AtomArticleFields.LINK_TITLE.getName());
            results.setAsString(currentRow, AtomArticleFields.LINK_TITLE, linkTitle);
         }
      } else
      if(xpath.equals(XPATH_MEDIA)) {
         content.setLength(0);
         if(attributes!=null) {
            String thumbUri= attributes.getValue(AtomArticleFields.THUMBNAIL_URI.getName());
            results.setAsString(currentRow, AtomArticleFields.THUMBNAIL_URI, thumbUri);
         }
      }
      else
      if(insideContent)
      {
         // Counted before attributes are read, so the fullwidth_img div is already included when
         // its close is matched.
         if(localName.equals("div")) {
            subNodeToRemove++;
         }
         StringBuilder attrs= null;
         if(attributes!=null) {
            int count= attributes.getLength();
            if(count>0) {
               // The attribute builder exists only when there is at least one attribute, so a bare
               // element is written as "<name>".
               attrs= new StringBuilder();
            }
            for(int i= 0; i<count; i++) {
               attrs.append(" ");
               String attrName= attributes.getLocalName(i);
               String attrValue= attributes.getValue(i);                  
               
               // Starting the capture before the tag is appended routes the opening div tag itself
               // into contentPart.
               boolean initFullImage= "class".equals(attrName) && "fullwidth_img".equals(attrValue);
               if(initFullImage){
                  fullImageVideo= new FullImageVideo();
               }

               // The transformed value is what both the capture and the rebuilt tag see.
               attrValue= attributeTransformer.transform(attrName, attrValue);

               if(fullImageVideo!=null) {
                  fullImageVideo.set(localName, attrName, attrValue);
               }
               
               // Values are escaped inside double quotes, e.g. a"b is written as a&quot;b.
               attrs.append(attrName).append("=\"").append(escapeHtml(attrValue)).append("\"");
            }
         }
         append("<", localName);
         if(attrs!=null) {
            append(attrs.toString());
         }
         append(">");
      }
   }

   /**
    * Non-null only while a fullwidth_img div is open inside content.
    */
   FullImageVideo fullImageVideo= null;

   /**
    * Replaces the five markup-sensitive characters with entities, e.g. "a<b" becomes "a&lt;b";
    * null passes through as null.
    */
   private static String escapeHtml(String value) {
      if(value==null) {
         return null;
      }
      StringBuilder out= new StringBuilder(value.length());
      for(int i= 0; i<value.length(); i++) {
         char c= value.charAt(i);
         switch(c) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
         }
      }
      return out.toString();
   }

   /**
    * Makes a value fit inside a double-quoted script string: quotes become \x22, and backslash,
    * newline and carriage return become their backslash escapes.
    */
   private static String escapeScriptString(String value) {
      StringBuilder out= new StringBuilder(value.length());
      for(int i= 0; i<value.length(); i++) {
         char c= value.charAt(i);
         if(c=='"') {
            out.append("\\x22");
         } else if(c=='\\') {
            out.append("\\\\");
         } else if(c=='\n') {
            out.append("\\n");
         } else if(c=='\r') {
            out.append("\\r");
         } else {
            // A percent escape whose two hex digits encode one of those four characters gets %5C
            // written before its percent sign, e.g. "%22" becomes "%5C%22".
            if(c=='%' && i+2<value.length()) {
               int hi= Character.digit(value.charAt(i+1), 16);
               int lo= Character.digit(value.charAt(i+2), 16);
               if(hi>=0 && lo>=0 && "\"\\\n\r".indexOf(hi*16+lo)>=0) {
                  out.append("%5C");
               }
            }
            out.append(c);
         }
      }
      return out.toString();
   }

   /**
    * Collects the link and image attributes of one full-width block; a link href marks it as
    * media.
    */
   static class FullImageVideo {
      public String a_href;
      public String img_class, img_src, img_alt;
   
      /**
       * Missing fields become empty strings before formatting, so no "null" text reaches the
       * markup.
       */
      public String asHtml(boolean screenOn) {
         String overlayImg= "file:///android_asset/images/icon_play_button_high.png";
         
         String alt= this.img_alt;
         if(alt==null) {
            alt= "";
         }
         String imgClass= this.img_class;
         if(imgClass==null) {
            imgClass= "";
         }
         String src= this.img_src;
         if(src==null) {
            src= "";
         }
         String href= this.a_href;
         if(href==null) {
            href= "";
         }
         
         final String formatNative=" <div id='video' class='fullwidth_img'>"
               + "<img class='%s' src='%s' alt='%s'/>" + "<a href='javascript:window.jsinterface.onClickToPlay(\"%s\")'><img class='play' src='%s' /></a>" + "</div>";
         
         // Hidden variant carrying the link in data-url via explicit index 6; the plain %s markers
         // still take arguments one to five in order.
         final String formatVideo=" <div id='video' class='fullwidth_img' style='display: none' data-url='%6$s'>"
               + "<img class='%s' src='%s' alt='%s'/>" + "<a href='javascript:window.jsinterface.onClickToPlay(\"%s\")'><img class='play' src='%s' /></a>" + "</div>";

         // The href inside the script call is escaped twice, first for the script string and then
         // for the single-quoted attribute around it.
         String body= String.format(Locale.UK, (screenOn?formatNative:formatVideo), escapeHtml(imgClass), escapeHtml(src), escapeHtml(alt), escapeHtml(escapeScriptString(href)), overlayImg, escapeHtml(href));
         
         return body;
      }
      
      public boolean isMedia() {
         return a_href!=null;
      }
   
      /**
       * Only an a element's href and an img element's class, src and alt are kept; a later
       * matching attribute overwrites an earlier one.
       */
      public void set(String localName, String attrName, String attrValue) {
         if("a".equals(localName) && "href".equals(attrName)) {
            a_href= attrValue;
         } else if("img".equals(localName)) {
            if("class".equals(attrName)){
               img_class= attrValue;
            } else if("src".equals(attrName)){
               img_src= attrValue;
            } else if("alt".equals(attrName)){
               img_alt= attrValue;
            }
         }
      }
      
      @Override 
      public String toString() {
         final StringBuilder builder= new StringBuilder();
         builder.append("FullImageVideo [a_href=").append(a_href);
         builder.append(", img_class=").append(img_class);
         builder.append(", img_src=").append(img_src);
         builder.append(", img_alt=").append(img_alt);
         builder.append(", isMedia=").append(isMedia());
         builder.append("]");
         return builder.toString();
      }
   }
}
