/*
 * Gives access to bootstrap data through the bootstrap cache registered in the DI registry. Clear,
 * read and reload all go to that cache, looked up on each call.
 */
package bbc.mobile.news.webclient.impl;

import bbc.glue.data.DataTable;
import bbc.glue.data.Reloadable;
import bbc.glue.io.DataTableScanner;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;

import java.net.URI;

public class BootstrapManagerImpl implements DataTableScanner, Reloadable {

   public static final String TAG = "BootstrapManagerImpl";

   @Override
   public void clear(URI uri) {
      DI.getAsDataTableScanner(NewsServiceConstants.BOOTSTRAP_CACHE).clear(uri);
   }

   @Override
   public DataTable read(URI uri, ReadStrategy strategy) {
      return DI.getAsDataTableScanner(NewsServiceConstants.BOOTSTRAP_CACHE).read(uri, strategy);
   }

   @Override
   public void reloadAll() {
      ((Reloadable) DI.get(NewsServiceConstants.BOOTSTRAP_CACHE)).reloadAll();

   }

}
