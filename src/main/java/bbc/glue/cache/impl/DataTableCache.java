/*
 * Keeps loaded data tables in memory, keyed by URI, in front of the loader scanner that
 * DI.getAsDataTableScanner returns for loaderService. read picks a path by ReadStrategy: FAST
 * returns any cached table, FRESH returns it only while it is younger than the timeout, and FORCE
 * always asks the loader. Each non-null loaded table replaces the cached entry. reloadAll
 * force-reloads every cached URI, and clear drops one entry.
 */
package bbc.glue.cache.impl;

import bbc.glue.data.DataTable;
import bbc.glue.data.Reloadable;
import bbc.glue.io.DataTableScanner;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.utils.BBCLog;
import bbc.glue.utils.DataUtils;

import java.net.URI;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DataTableCache implements DataTableScanner, Reloadable {
	private static final String TAG = "DataTableCache";
	/**
	 * The synchronized map locks single calls on itself, and the synchronized(map) blocks use that
	 * same lock, so a loader read with its put, or a whole reloadAll, runs with no other map call
	 * in between.
	 */
	Map<URI, DataTable> map = Collections.synchronizedMap(new HashMap<URI, DataTable>());
	private final int loaderService;
	private final long timeOutInSec;

	public DataTableCache(int loaderService, long timeOutInSec) {
		this.loaderService = loaderService;
		this.timeOutInSec = timeOutInSec;
	}

	private DataTable internalRead(URI uri, ReadStrategy strategy) {		
		switch (strategy) {		
		case FAST:
			DataTable dataTable = map.get(uri);
			if (dataTable != null) {
				return dataTable;
			} else {
				return readFromLoader(uri, strategy);
			}

		case FRESH:
			DataTable old = map.get(uri);
			if (!needRefresh(old)) {
				return old;
			} else {
				return readFromLoader(uri, strategy);
			}

		case FORCE:
			return readFromLoader(uri, strategy);

		default:
			throw new RuntimeException("You have to provide a valid strategy:" + strategy);
		}
	}

	/**
	 * A missing table or a null lastRefresh counts as stale. For example, with timeOutInSec 60 the
	 * limit is 60000 ms: a table refreshed 90 s ago (diff 90000) is reloaded, but one exactly 60 s
	 * old is kept because the test is strictly greater.
	 */
	private boolean needRefresh(DataTable dataTable) {
		if (dataTable == null) {
			return true;
		}
		if (dataTable.getLastRefresh() == null) {
			return true;
		}

		long diff = Calendar.getInstance().getTimeInMillis() - dataTable.getLastRefresh().getTimeInMillis();
		BBCLog.ii(TAG, "diff: %d", diff);
		if (diff > timeOutInSec * 1000) {
			return true;
		}
		return false;
	}

	private DataTable readFromLoader(URI uri, ReadStrategy strategy) {
		synchronized (map) {
			DataTableScanner ioService = DI.getAsDataTableScanner(loaderService);
			DataTable dataTable = ioService.read(uri, strategy);

			// A null result from the loader leaves any existing entry untouched and is passed
			// straight to the caller.
			if (dataTable != null) {
				map.put(uri, dataTable);
				return dataTable;
			} else {
				return null;
			}
		}
	}

	@Override
	public void clear(URI uri) {
		synchronized (map) {
			map.remove(uri);
		}
	}

	@Override
	public DataTable read(URI uri, ReadStrategy strategy) {
		DataTable dataTable = internalRead(uri, strategy);
		DataUtils.logRead(TAG, uri, dataTable, strategy);
		return dataTable;
	}

	@Override
	public void reloadAll() {
		synchronized (map) {			
			DataTableScanner ioService = DI.getAsDataTableScanner(loaderService);
			BBCLog.ii(TAG, "reloadAll(): other scanner: %s;this: %s", ioService, this);
			
			
			// The keys are copied to an array first, so the loop runs over a fixed snapshot while
			// it writes entries back into the map.
			URI[] keyz = map.keySet().toArray(new URI[] {});
			if (keyz != null) {
				for (URI k : keyz) {
					// The loader's own copy is cleared before the FORCE read, so each table is
					// fetched again instead of served from the loader's store.
					ioService.clear(k);
					DataTable dt = ioService.read(k, ReadStrategy.FORCE);
					map.put(k, dt);
				}
			}
		}
	}
}
