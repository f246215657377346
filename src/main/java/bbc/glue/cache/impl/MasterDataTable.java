package bbc.glue.cache.impl;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataTable;
import bbc.glue.io.DataTableScanner;
import bbc.glue.io.ReadStrategy;
import bbc.glue.io.URIScanner;
import bbc.glue.ioc.DI;
import bbc.glue.utils.BBCLog;
import bbc.glue.utils.DataUtils;

import java.net.URI;

/**
 * Reads a master table through another DataTableScanner and records, for each row that has a URI
 * in the uriDataKey column, that row URI mapped to the table's URI in a URIScanner. SlaveDataTable
 * later uses this mapping to find which master table holds a row. A row therefore can be looked up
 * only after its master has been read through this class. Both services are resolved by id on
 * every call.
 */
public class MasterDataTable implements DataTableScanner {
	private static final String TAG = "MasterDataTable";
	
	private final int masterService;
	private final int uriService;
	private final DataKey uriDataKey;

	
	public MasterDataTable(int masterService, int uriService, DataKey uriDataKey) {
		super();
		this.masterService = masterService;
		this.uriService = uriService;
		this.uriDataKey = uriDataKey;
	}

	@Override
	public void clear(URI uri) {
		final DataTableScanner dataTableScanner = DI.getAsDataTableScanner(masterService);
		BBCLog.ii(TAG, "clear(): uri: %s", uri);
		dataTableScanner.clear(uri);
	}

	public DataTable internalRead(URI uri, ReadStrategy strategy) {
		final DataTableScanner masterScanner = DI.getAsDataTableScanner(masterService);
		// uriService must resolve to a URIScanner, or this cast throws ClassCastException.
		final URIScanner uriScanner = (URIScanner) DI.get(uriService);
		
		BBCLog.ii(TAG,"master scanner: %s;uri scanner: %s; this: %s", masterScanner, uriScanner, this);
		
		final DataTable table = masterScanner.read(uri, strategy);
		
		// A failed master read records no mappings, so earlier ones stay.
		if ( table == null ) return null;
		
		int rowCount = table.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			URI key = table.getAsURI(row, uriDataKey);
			if ( key == null) continue; 
			
			// With a map-backed URIScanner such as UriCache, a row URI found in several master
			// tables maps to the one read last.
			uriScanner.put(key, uri);
		}
		
		return table;
	}
	
	@Override
	public DataTable read(URI uri, ReadStrategy strategy) {
		DataUtils.logRead("MasterDataTable<<<", uri, null, strategy);
		
		final DataTable ans = internalRead(uri, strategy);
		
		DataUtils.logRead("MasterDataTable>>>", uri, ans, strategy);
		
		return ans;
	}
	
}
