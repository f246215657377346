/*
 * Downloads the bootstrap JSON through the scanner registered under the id given to the
 * constructor. It copies the service URIs and settings into a header map and turns the first feed
 * group's feeds into table rows. As a side effect it publishes the ticker URI to the shared ticker
 * holder. A failed download or a JSON error yields null, and read logs every result.
 */
package bbc.mobile.news.webclient.impl;

import bbc.glue.data.DataTable;
import bbc.glue.data.impl.StringDataMap;
import bbc.glue.data.impl.StringDataTable;
import bbc.glue.io.DataTableScanner;
import bbc.glue.io.JSONObjectScanner;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;
import bbc.glue.utils.BBCLog;
import bbc.glue.utils.DataUtils;
import bbc.glue.utils.StringUtils;
import bbc.mobile.news.struct.BootstrapFeedFields;
import bbc.mobile.news.struct.BootstrapFields;

import java.net.URI;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BootstrapFetcher implements DataTableScanner {

   public static final String TAG = "BootstrapFetcher";

   private final int loaderService;

   public BootstrapFetcher(int loaderService) {
      this.loaderService = loaderService;
   }

   private void updateTickerUri(String tickerUri) {
      // No holder update happens when no URI results from the string.
      URI uri = StringUtils.toURI(tickerUri);
      if (uri == null) {
         return;
      }

      DI.getAsURIHolder(NewsServiceConstants.TICKER_URI).setAsURI(uri);
   }

   @Override
   public void clear(URI uri) {
      // nothing;
   }

   public DataTable internalRead(URI uri, ReadStrategy strategy) {
      try {
         // The cast requires the service under loaderService to be a JSONObjectScanner; otherwise
         // a ClassCastException escapes, since only JSONException is caught.
         final JSONObjectScanner scanner = (JSONObjectScanner) DI.get(loaderService);

         JSONObject jsonObject = scanner.read(uri);
         if (jsonObject == null) {
            BBCLog.ww(TAG, "internalRead(): cannot download json: %s", uri);
            return null;
         }
         StringDataTable results;

         StringDataMap headers = new StringDataMap(BootstrapFields.COLUMNS);
         // optString gives an empty string for a missing key, so absent fields are stored as ""
         // rather than left unset.
         headers.setAsString(BootstrapFields.PUBLISHED, jsonObject.optString(BootstrapFields.PUBLISHED.getName()));
         String tickerUri= jsonObject.optString(BootstrapFields.TICKER_URI.getName());
         headers.setAsString(BootstrapFields.TICKER_URI, tickerUri);
         updateTickerUri(tickerUri);
         headers.setAsString(BootstrapFields.LIVE_FEED_TEMPLATE_URI, jsonObject.optString(BootstrapFields.LIVE_FEED_TEMPLATE_URI.getName()));
         headers.setAsString(BootstrapFields.FAQ_URI, jsonObject.optString(BootstrapFields.FAQ_URI.getName()));
         headers.setAsString(BootstrapFields.FEEDBACK_URI, jsonObject.optString(BootstrapFields.FEEDBACK_URI.getName()));
         headers.setAsString(BootstrapFields.CONDITIONS_URI, jsonObject.optString(BootstrapFields.CONDITIONS_URI.getName()));
         headers.setAsString(BootstrapFields.PRIVACY_URI, jsonObject.optString(BootstrapFields.PRIVACY_URI.getName()));

         headers.setAsString(BootstrapFields.AV_DIALOG_URI, jsonObject.optString(BootstrapFields.AV_DIALOG_URI.getName()));
         headers.setAsString(BootstrapFields.TICKER_POLLING_RATE, jsonObject.optString(BootstrapFields.TICKER_POLLING_RATE.getName()));

         headers.setAsString(BootstrapFields.COPYRIGHT, jsonObject.optString(BootstrapFields.COPYRIGHT.getName()));
         headers.setAsString(BootstrapFields.AV_CAROUSEL_URI, jsonObject.optString(BootstrapFields.AV_CAROUSEL_URI.getName()));

         // Missing ad exposure defaults to 0.
         headers.setAsInteger(BootstrapFields.AD_EXPOSURE, jsonObject.optInt(BootstrapFields.AD_EXPOSURE.getName(), 0));
         
         results = new StringDataTable(BootstrapFeedFields.COLUMNS, BootstrapFields.COLUMNS);
         results.setDataMap(headers);

         // Unlike the optional fields, a missing "feeds" array throws and makes the whole read
         // return null.
         JSONArray jsonFeeds = jsonObject.getJSONArray("feeds");

         if (jsonFeeds.length() == 0) {
            // An empty feed list returns the headers-only table without setting a refresh time.
            return results;
         }

         // Only the first group's nested "feeds" array is read; any further groups are ignored.
         JSONArray feeds = jsonFeeds.getJSONObject(0).getJSONArray("feeds");

         for (int i = 0, size = feeds.length(); i < size; i++) {

            JSONObject feed;

            try {
               feed = feeds.getJSONObject(i);

               StringDataMap feedRecord = new StringDataMap(BootstrapFeedFields.COLUMNS);
               feedRecord.setAsString(BootstrapFeedFields.FEED_ID, feed.optString(BootstrapFeedFields.FEED_ID.getName()));
               feedRecord.setAsString(BootstrapFeedFields.TITLE, feed.optString(BootstrapFeedFields.TITLE.getName()));
               feedRecord.setAsString(BootstrapFeedFields.FEED_URI, feed.optString(BootstrapFeedFields.FEED_URI.getName()));
               feedRecord.setAsString(BootstrapFeedFields.DEFAULT, feed.optString(BootstrapFeedFields.DEFAULT.getName()));

               // Feeds are movable unless the JSON says otherwise, defaulting to "1".
               feedRecord.setAsString(BootstrapFeedFields.MOVABLE, feed.optString(BootstrapFeedFields.MOVABLE.getName(), "1"));

               results.addRow(feedRecord);

            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
         results.setLastRefresh(Calendar.getInstance());
         return results;
      } catch (JSONException e) {
         BBCLog.ww(TAG, "read(): json error", e);
         return null;
      }
   }

   @Override
   public DataTable read(URI uri, ReadStrategy strategy) {
      DataTable read = internalRead(uri, strategy);
      DataUtils.logRead(TAG, uri, read, strategy);
      return read;
   }
}
