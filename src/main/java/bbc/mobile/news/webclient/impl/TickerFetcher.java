/*
 * Reads a ticker feed as JSON and turns it into a DataTable. The JSON object comes from the
 * JSONObjectScanner registered in DI under the id given to the constructor. Its name and published
 * fields become the table's header map, and each element of its entries array becomes one row of
 * six string columns. read wraps internalRead and logs the outcome; a null JSON object or a JSON
 * error gives a null table.
 */
package bbc.mobile.news.webclient.impl;

import bbc.glue.data.DataTable;
import bbc.glue.data.impl.StringDataMap;
import bbc.glue.data.impl.StringDataTable;
import bbc.glue.io.DataTableScanner;
import bbc.glue.io.JSONObjectScanner;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.utils.BBCLog;
import bbc.glue.utils.DataUtils;
import bbc.mobile.news.struct.TickerFeedFields;
import bbc.mobile.news.struct.TickerHeaderFields;

import java.net.URI;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TickerFetcher implements DataTableScanner
{
  public static final String TAG = "TickerFetcher";
  
  /**
   * DI service id of the JSON loader, looked up again on every read.
   */
  private final int loaderService;
  
  public TickerFetcher(int loaderService)
  {
    this.loaderService = loaderService;
  }
  
  @Override
  public void clear(URI uri)
  {
    
  }

  
  @SuppressWarnings("deprecation")
  public DataTable internalRead(URI uri, ReadStrategy readStrategy)
  {
    DataTable result = null;
    
    try
    {
      
      JSONObject jsonObject = ((JSONObjectScanner)DI.get(loaderService)).read(uri);
      if(jsonObject != null)
      {
        StringDataMap tickerHeadline = new StringDataMap(TickerHeaderFields.COLUMNS);
        // optString gives an empty string for a missing key, so header and row cells are never
        // null.
        tickerHeadline.setAsString(TickerHeaderFields.NAME, jsonObject.optString(TickerHeaderFields.NAME.getName()));
        tickerHeadline.setAsString(TickerHeaderFields.PUBLISHED, jsonObject.optString(TickerHeaderFields.PUBLISHED.getName()));

        StringDataTable tickerFeeds = new StringDataTable(TickerFeedFields.COLUMNS, TickerHeaderFields.COLUMNS);
        tickerFeeds.setDataMap(tickerHeadline);
        
        
        // getJSONArray throws JSONException when entries is missing or not an array; the catch
        // below then returns null instead of a table.
        JSONArray entries = jsonObject.getJSONArray("entries");
        if(entries.length() != 0)
        {
          int entryCount = entries.length();

          for(int i = 0 ; i < entryCount ; ++i)
          {
            // An element that is not an object also throws, discarding the rows already added.
            JSONObject jsonEntry = entries.getJSONObject(i);
            StringDataMap tickerItem = new StringDataMap(TickerFeedFields.COLUMNS);

            tickerItem.setAsString(TickerFeedFields.ID_URI, jsonEntry.optString(TickerFeedFields.ID_URI.getName()));
            tickerItem.setAsString(TickerFeedFields.HEADLINE, jsonEntry.optString(TickerFeedFields.HEADLINE.getName()));
            tickerItem.setAsString(TickerFeedFields.PROMPT, jsonEntry.optString(TickerFeedFields.PROMPT.getName()));
            tickerItem.setAsString(TickerFeedFields.URI, jsonEntry.optString(TickerFeedFields.URI.getName()));
            tickerItem.setAsString(TickerFeedFields.IS_LIVE, jsonEntry.optString(TickerFeedFields.IS_LIVE.getName()));
            tickerItem.setAsString(TickerFeedFields.IS_BREAKING, jsonEntry.optString(TickerFeedFields.IS_BREAKING.getName()));
            
            tickerFeeds.addRow(tickerItem);
          }
          
          // The refresh time is stamped only when at least one entry was read, so an empty entries
          // array returns a table with a header, no rows and no refresh time.
          tickerFeeds.setLastRefresh(Calendar.getInstance());
        }
        
       
        result = tickerFeeds;
        
      }
    }
    catch(JSONException e)
    {
      BBCLog.ww(TAG, "read(): json error", e);
    }
    
    return result;
  }
  
  @Override
  public DataTable read(URI uri, ReadStrategy readStrategy)
  {
    DataTable table = internalRead(uri, readStrategy);
    DataUtils.logRead(TAG, uri, table, readStrategy);
    return table;
  }
}
