/*
 * Builds a default personalisation table from the bootstrap feed list, one row per bootstrap feed.
 * read fetches the bootstrap table through the bootstrap manager service, copies each feed id into
 * a new table with the visibility column set to null, then logs the read and returns the result.
 * When no bootstrap table is available the result is null.
 */
package bbc.mobile.news.webclient.impl;

import bbc.glue.data.DataTable;
import bbc.glue.data.impl.StringDataTable;
import bbc.glue.io.DataTableScanner;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;
import bbc.glue.utils.DataUtils;
import bbc.mobile.news.struct.BootstrapFeedFields;
import bbc.mobile.news.struct.BootstrapFields;
import bbc.mobile.news.struct.BootstrapPersoFeedFields;

import java.net.URI;

public class PersonalisationDefault implements DataTableScanner
{
  private static final String TAG = "PersonalisationDefault";
  
  private final int bootstrapService = NewsServiceConstants.BOOTSTRAP_MANAGER;
  private final int bootstrapUri = NewsServiceConstants.BOOTSTRAP_URI;
  
  /**
   * Looks up the bootstrap manager and the bootstrap URI holder in DI on each call, and always
   * asks for a FRESH read.
   */
  private DataTable getBootstrap()
  {
    return DI.getAsDataTableScanner(bootstrapService).read(DI.getAsURIHolder(NewsServiceConstants.BOOTSTRAP_URI).getAsURI(), ReadStrategy.FRESH);
  }
  
  private DataTable internalRead(URI uri, ReadStrategy readStrategy)
  {
    StringDataTable result = null;
    
    DataTable bootstrap = getBootstrap();
    if(bootstrap != null)
    {
      /*
       * Build a default personalisation table with one row per
       * bootstrap feed, leaving the visibility unset.
       */
      
      result = new StringDataTable(BootstrapPersoFeedFields.COLUMNS, BootstrapFields.COLUMNS);
      // Sizing the table first lets the loop set cells by row index; an empty bootstrap table
      // gives a table with no rows.
      result.setRowCount(bootstrap.getRowCount());
      
      for(int i = bootstrap.getRowCount() - 1 ; i >= 0 ; --i)
      {
        String id = bootstrap.getAsString(i, BootstrapFeedFields.FEED_ID);
        
        result.setAsString(i, BootstrapPersoFeedFields.FEED_ID, id);
        result.setAsBoolean(i, BootstrapPersoFeedFields.VISIBLE, null);
      }
      
    }
    
    return result;
  }
  
  
  @Override
  public void clear(URI uri)
  {
  }
  
  @Override
  public DataTable read(URI uri, ReadStrategy readStrategy)
  {
    DataTable table = internalRead(uri, readStrategy);
    DataUtils.logRead(TAG, uri, table, readStrategy);
    return table;
  }
}
