/*
 * Passes clear, read and reloadAll straight through to the ticker cache service, looking it up in
 * DI on every call, so callers never hold the cache itself.
 */
package bbc.mobile.news.webclient.impl;

import bbc.glue.data.DataTable;
import bbc.glue.data.Reloadable;
import bbc.glue.io.DataTableScanner;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;

import java.net.URI;

public class TickerManagerImpl implements DataTableScanner, Reloadable
{
  @Override
  public void clear(URI uri)
  {
    DI.getAsDataTableScanner(NewsServiceConstants.TICKER_CACHE).clear(uri);
  }
  
  @Override
  public DataTable read(URI uri, ReadStrategy readStrategy)
  {
    return DI.getAsDataTableScanner(NewsServiceConstants.TICKER_CACHE).read(uri, readStrategy);
  }
  
  @Override
  public void reloadAll()
  {
    ((Reloadable)DI.get(NewsServiceConstants.TICKER_CACHE)).reloadAll();
  }
}
