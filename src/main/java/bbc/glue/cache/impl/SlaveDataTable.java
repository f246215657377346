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
 * Serves a single row of a master table by row URI. It first asks the URIScanner which master URI
 * the row belongs to; that mapping is filled by MasterDataTable. It then reads that master table
 * and cuts out the row whose uriDataKey column equals the URI. Until the master has been read
 * through MasterDataTable, lookups return null.
 */
public class SlaveDataTable implements DataTableScanner {
	private static final String TAG = "SlaveDataTable";
	
	private final int masterService;
	private final int uriService;
	private final DataKey uriDataKey;

	
	public SlaveDataTable(int masterService, int uriService, DataKey uriDataKey) {
		super();
		this.masterService = masterService;
		this.uriService = uriService;
		this.uriDataKey = uriDataKey;
	}

	@Override
	public void clear(URI uri) {
		// Passes the row URI itself, not the master URI found through the URIScanner, to the
		// master scanner's clear.
		final DataTableScanner dataTableScanner = DI.getAsDataTableScanner(masterService);
		BBCLog.ii(TAG, "clear(): uri: %s", uri);
		dataTableScanner.clear(uri);
	}

	public DataTable internalRead(URI uri, ReadStrategy strategy) {
		final DataTableScanner masterScanner = DI.getAsDataTableScanner(masterService);
		final URIScanner uriScanner = (URIScanner) DI.get(uriService);
		
		BBCLog.ii(TAG,"master scanner: %s;uri scanner: %s; this: %s", masterScanner, uriScanner, this);
		
		final URI masterURI = uriScanner.read(uri);
		BBCLog.ii("io","masterURI: %s", masterURI);
		// No mapping yet means the master holding this row has not been read, so there is nothing
		// to cut from.
		if (masterURI == null ) return null;
		
		final DataTable table = masterScanner.read(masterURI, strategy);
		
		if ( table == null ) return null;
		
		// The loop does not stop at a match, so the last matching row wins; with matches at rows 2
		// and 4, i ends at 4.
		int i = -1;
		int rowCount = table.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			URI key = table.getAsURI(row, uriDataKey);
			if ( key == null) continue; 
			if ( key.equals(uri) ) i = row;
		}
		
		if ( i == -1 ) return null;
		
		// Passes the found index as both bounds of the sub-table.
		return table.getSubDataTable(i, i);
	}
	
	@Override
	public DataTable read(URI uri, ReadStrategy strategy) {
		DataUtils.logRead("SlaveDataTable<<<", uri, null, strategy);
		
		final DataTable ans = internalRead(uri, strategy);
		
		DataUtils.logRead("SlaveDataTable>>>", uri, ans, strategy);
		
		return ans;
	}
	
}
