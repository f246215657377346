/*
 * Debug dumps of DataMap and DataTable contents, read results and value-object creation and
 * finalization. Every message goes through BBCLog.ii, whose body is empty, so nothing reaches the
 * log. The arguments are still computed, though: for example, getAsString runs once per key, or
 * once per row and key.
 */
package bbc.glue.utils;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataMap;
import bbc.glue.data.DataTable;
import bbc.glue.io.ReadStrategy;

import java.net.URI;
import java.util.Calendar;

public class DataUtils {

	public static final void logDataMap(final String tag, final String instanceName, final DataMap map) {

		if (map == null) {
			BBCLog.ii(tag, "logDataMap: %s DataMap is null !", instanceName);
		} else {
			// Keys are fetched by index, from 0 to getCount()-1, through getById.
			final int size = map.getKeys().getCount();
			for (int i = 0; i < size; i++) {
				final DataKey key = map.getKeys().getById(i);
				BBCLog.ii(tag, "logDataMap: %s , %s=%s", instanceName, key, map.getAsString(key));
			}
		}
	}

	public static final void logDataTable(final String tag, final String instanceName, final DataTable dataTable) {

		if (dataTable == null) {
			BBCLog.ii(tag, "logDataTable: %s dataTable is null !", instanceName);
		} else {
			final int rowCount = dataTable.getRowCount();
			if (rowCount == 0) {
				BBCLog.ii(tag, "logDataTable: %s does not have any record !", instanceName);
			} else {
				// The key count is read once and reused for every row, so each row logs one line
				// per key: 2 rows with 3 keys make 6 calls.
				final int keysCount = dataTable.getKeys().getCount();
				for (int i = 0; i < rowCount; i++) {
					for (int j = 0; j < keysCount; j++) {
						final DataKey key = dataTable.getKeys().getById(j);
						final String value = dataTable.getAsString(i, key);
						BBCLog.ii(tag, "logDataTable: %s row: %d , %s=%s", instanceName, i, key, value);
					}
				}
			}
		}
	}

	/**
	 * Logs an entire read operation, DEBUG purpose.
	 */
	public static final void logRead(final String calledFrom, final URI uri, final DataTable table, final ReadStrategy strategy) {
		final String TAG = BBCLog.TAG_IO;
		if (table == null) {
			BBCLog.ii(TAG, calledFrom + ".read(): table: null; %s ;uri: %s", strategy, uri);
		} else {
			final Calendar refresh = table.getLastRefresh();
			// The last refresh is logged as epoch milliseconds, or as null when the table has
			// none.
			BBCLog.ii(TAG, calledFrom + ".read(): table rows: %d; refreshed: %s; %s ;uri: %s", table.getRowCount(), (refresh == null ? null : refresh.getTimeInMillis()), strategy, uri);
		}
	}

	/**
	 * Logs a value object creation, DEBUG purpose.
	 */
	public static final void logValueObjectCreation(final Class<?> clazz, final Object id, final Object description) {

		final String TAG = BBCLog.TAG_VO;
		// The class's simple name is concatenated into the format itself; id and description fill
		// the two %s slots.
		BBCLog.ii(TAG, ";" + clazz.getSimpleName() + ";create();id: %s;description: %s", id, description);
	}

	/**
	 * Logs a value object destruction (garbage collection), DEBUG purpose.
	 */
	public static final void logValueObjectDestruction(final Class<?> clazz, final Object id, final Object description) {

		final String TAG = BBCLog.TAG_VO;
		BBCLog.ii(TAG, ";" + clazz.getSimpleName() + ";finalize();id: %s;description: %s", id, description);
	}
}
