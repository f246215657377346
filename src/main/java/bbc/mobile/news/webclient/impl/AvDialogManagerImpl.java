/*
 * Passes clear and read straight to the scanner registered as the AV dialog cache, looking it up
 * in the DI registry on each call.
 */
package bbc.mobile.news.webclient.impl;

import bbc.glue.data.DataTable;
import bbc.glue.io.DataTableScanner;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.init.NewsServiceConstants;

import java.net.URI;

public class AvDialogManagerImpl implements DataTableScanner {

   @Override
   public void clear(URI uri) {
      DI.getAsDataTableScanner(NewsServiceConstants.AV_DIALOG_CACHE).clear(uri);
   }

   @Override
   public DataTable read(URI uri, ReadStrategy strategy) {
      return DI.getAsDataTableScanner(NewsServiceConstants.AV_DIALOG_CACHE).read(uri, strategy);
   }

}
