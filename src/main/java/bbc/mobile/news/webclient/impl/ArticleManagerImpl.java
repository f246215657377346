/*
 * Serves article tables by delegating clear and read to the article cache scanner, which is looked
 * up in the DI registry on every call rather than held. Also builds a fixed sample article table
 * with the same column layout the feed parser produces.
 */
package bbc.mobile.news.webclient.impl;

import bbc.glue.data.DataTable;
import bbc.glue.data.impl.StringDataMap;
import bbc.glue.data.impl.StringDataTable;
import bbc.glue.io.DataTableScanner;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;
import bbc.glue.struct.AtomArticleFields;
import bbc.glue.struct.AtomArticleHeaderFields;

import java.net.URI;

public class ArticleManagerImpl implements DataTableScanner {

   @Override
   public void clear(URI uri) {
      // The registry lookup happens on each call, so whatever is registered under the article
      // cache at that time is used.
      DI.getAsDataTableScanner(NewsServiceConstants.ARTICLE_CACHE).clear(uri);
   }

   @Override
   public DataTable read(URI uri, ReadStrategy strategy) {
      return DI.getAsDataTableScanner(NewsServiceConstants.ARTICLE_CACHE).read(uri, strategy);
   }

   
   /**
    * Returns a fixed one-row table without reading the given URI. No header map is set on it.
    */
   public DataTable readDummy(URI uri) {

      StringDataTable table= new StringDataTable(AtomArticleFields.COLUMNS, AtomArticleHeaderFields.COLUMNS);
      StringDataMap row = new StringDataMap(AtomArticleFields.COLUMNS);
      
      row.setAsString(AtomArticleFields.TITLE, "China and US seek common ground");
      row.setAsString(AtomArticleFields.SUMMARY, "Chinese President Hu Jintao and Barack Obama will try to tackle thorny issues, on the Chinese leader's first day of a state visit to the US. ");
      row.setAsString(AtomArticleFields.CATEGORY, "World/Asia Pacific");
      row.setAsString(AtomArticleFields.UPDATED, "2011-01-19T12:29:41+00:00"); 
      row.setAsString(AtomArticleFields.ID_URI, "urn:news-bbc-co-uk:story:12223965"); 
      row.setAsString(AtomArticleFields.LINK_URI, "http://www.bbc.co.uk/news/world-asia-pacific-12223965");
      row.setAsString(AtomArticleFields.LINK_TITLE, "China and US seek common ground ");
      row.setAsString(AtomArticleFields.THUMBNAIL_URI, "bbcimage://urn%3Anews-bbc-co-uk%3Astory%3A12223965/www.bbc.co.uk/moirastatic/img/%7bdevice%7d/thumbnail/50860000/jpg/_50860317_011050686-1.jpg");

      // The sample content has the shape the feed handler expects: an outer body div containing a
      // fullwidth_img div with a link and an image, followed by a paragraph.
      StringBuilder content= new StringBuilder();
      
      content.append( "<div xmlns=\"http://www.w3.org/1999/xhtml\" class=\"body\">" );
      content.append( "<div class=\"fullwidth_img\">" );
      content.append( "<a href=\"bbcvideo://urn%3Anews-bbc-co-uk%3Astory%3A12223965/www.bbc.co.uk/moira/avod/%7bdevice%7d/av/world-us-canada-12221634/news/world/685000/685284/%7bbandwidth%7d\"></a>" );
      content.append( "<img class=\"fullwidth_640x360\" src=\"bbcimage://urn%3Anews-bbc-co-uk%3Astory%3A12223965/www.bbc.co.uk/moirastatic/img/%7bdevice%7d/styfull/50856000/jpg/_50856072_jex_929372_de54-1.jpg\"" );
      content.append( " alt=\"Chinese President Hu Jintao and US Vice President Joe Biden\"/>" );
      content.append( "</div>" );
      content.append( "<p>China's President Hu Jintao is due to hold talks with his US counterpart Barack Obama on the first full day of his state visit to the US...</p>" );
      content.append( "</div>" );
      
      row.setAsString(AtomArticleFields.CONTENT, content.toString());
      
      // The table holds exactly this one row.
      table.addRow( row );

      return table;
   }
}
