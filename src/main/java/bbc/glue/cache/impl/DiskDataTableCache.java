/*
 * Persists data tables as JSON files, one per URI, in front of a loader scanner; the file for each
 * URI comes from the file scanner for fileScannerService. Each file holds an object whose "data"
 * array lists the table's cells in getAllAsList order, and reading rebuilds a StringDataTable with
 * the configured key sets. FAST reads only the disk, FRESH uses the disk copy unless needRefresh
 * finds it missing or stale, and FORCE always loads. Each non-null loaded table is written back to
 * disk, so the next FAST or FRESH read finds it there.
 */
package bbc.glue.cache.impl;

import bbc.glue.data.DataKeySet;
import bbc.glue.data.DataTable;
import bbc.glue.data.impl.StringDataTable;
import bbc.glue.io.DataTableScanner;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.utils.BBCLog;
import bbc.glue.utils.DataUtils;
import bbc.glue.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiskDataTableCache implements DataTableScanner {
	private static final String TAG = "DiskDataTableCache";

	public static final String UTF_8 = "UTF-8";

	private static final int IS_BUFFER_SIZE = 8 * 1024;
	private final int fileScannerService;
	private final int loaderService;
	private final DataKeySet dataKeySet;
	private DataKeySet headerDataKeySet;
	private final long timeOutInSec;

	/**
	 * @param timeOutInSec
	 *            Time out in seconds
	 */
	public DiskDataTableCache(int loaderService, int fileScannerService, DataKeySet dataKeySet,
			DataKeySet headerDataKeySet, long timeOutInSec) {
		this.loaderService = loaderService;
		this.fileScannerService = fileScannerService;
		this.dataKeySet = dataKeySet;
		this.headerDataKeySet = headerDataKeySet;
		this.timeOutInSec = timeOutInSec;
	}

	/**
	 * Staleness is judged from the table's getLastRefresh, not from the file's modification time.
	 * With timeOutInSec 300 the limit is 300000 ms: a diff of 400000 triggers a reload, while a
	 * diff of exactly 300000 does not.
	 */
	private boolean needRefresh(DataTable dataTable) {
		if (dataTable == null) {
			return true;
		}
		if (dataTable.getLastRefresh() == null) {
			return true;
		}

		long diff = Calendar.getInstance().getTimeInMillis() - dataTable.getLastRefresh().getTimeInMillis();
		if (diff > timeOutInSec * 1000) {
			return true;
		}

		return false;
	}

	/**
	 * Returns null when the file does not exist, when its text is not a JSON object with a "data"
	 * array, or when opening fails; each failure is logged.
	 */
	private DataTable readFromDisk(URI uri) {
		File file = DI.getAsFileScanner(fileScannerService).read(uri);
		if (file.exists() == false) {
			return null;
		}
		try {
			FileInputStream filein = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(filein, IS_BUFFER_SIZE);
			String jsonString = StreamUtils.convertStreamToString(bis, UTF_8).trim();
			JSONObject json = new JSONObject(jsonString);
			JSONArray jsonArray = json.getJSONArray("data");
			int size = jsonArray.length();
			ArrayList<String> datas = new ArrayList<String>(size);
			for (int i = 0; i < size; i++) {
				String cellValue = jsonArray.getString(i);
				// The isNull check turns JSON null entries into Java null in the list, so empty
				// cells survive a write and read round trip.
				if (jsonArray.isNull(i)) {
					cellValue = null;
				}
				datas.add(cellValue);
			}

			DataTable dataTable = new StringDataTable(dataKeySet, headerDataKeySet, datas);
			return dataTable;

		} catch (JSONException e) {
			BBCLog.ww(TAG, "readFromDisk(): json exception: %s", uri, e);
		} catch (FileNotFoundException e) {
			BBCLog.ww(TAG, "readFromDisk(): file not found exception: %s", uri, e);
		}
		return null;
	}

	/**
	 * When the loader returns null, nothing is written and any existing file stays as it was.
	 */
	private DataTable readFromLoader(URI uri, ReadStrategy strategy) {

		DataTableScanner ioService = DI.getAsDataTableScanner(loaderService);
		DataTable dataTable = ioService.read(uri, strategy);
		if (dataTable == null) {
			return null;
		}

		writeToDisk(uri, dataTable);
		return dataTable;
	}

	/**
	 * Overwrites the URI's file with {"data":[...]}. Failures are only logged, so the caller still
	 * returns the loaded table even if the disk copy was not saved.
	 */
	private void writeToDisk(URI uri, DataTable dataTable) {
		if (dataTable == null) {
			throw new InvalidParameterException("dataTable should not be null !");
		}
		File file = DI.getAsFileScanner(fileScannerService).read(uri);

		List<String> dataTableList = dataTable.getAllAsList();
		JSONObject json;
		FileOutputStream fos = null;
		try {
			JSONArray jsonArray = new JSONArray();
			for (String v : dataTableList) {
				jsonArray.put(v);
			}
			json = new JSONObject();
			json.put("data", jsonArray);
			String str = json.toString();
			fos = new FileOutputStream(file);
			fos.write(str.getBytes());
		} catch (FileNotFoundException e1) {
			BBCLog.ww(TAG, "writeToDisk(): file not found for: %s", uri, e1);
		} catch (JSONException e) {
			BBCLog.ww(TAG, "writeToDisk(): json exception: %s", uri, e);
		} catch (IOException e) {
			BBCLog.ww(TAG, "writeToDisk(): IO exception: %s", uri, e);
		} finally {
			StreamUtils.closeOutputStream(fos);
		}
	}

	@Override
	public void clear(URI uri) {
		// A null file makes clear a no-op. The result of the delete is only logged, so a failed
		// delete is not reported to the caller.
		File file = DI.getAsFileScanner(fileScannerService).read(uri);

		if (file == null) {
			return;
		}

		boolean deleted = file.delete();
		BBCLog.ii(TAG, "clear(): deleted:%s ;uri:%s ", deleted, uri);
	}

	/**
	 * FAST never falls back to the loader, so it yields null whenever no readable file exists yet.
	 */
	public DataTable internalRead(URI uri, ReadStrategy strategy) {
		switch (strategy) {
		case FAST:
			return readFromDisk(uri);

		case FRESH:
			DataTable dataTable = readFromDisk(uri);
			if (needRefresh(dataTable) == false) {
				return dataTable;
			} else {
				return readFromLoader(uri, strategy);
			}

		case FORCE:
			return readFromLoader(uri, strategy);

		default:
			throw new RuntimeException("You have to provide a valid strategy:" + strategy);
		}
	}

	@Override
	public DataTable read(URI uri, ReadStrategy strategy) {
		DataTable dataTable = internalRead(uri, strategy);
		DataUtils.logRead(TAG, uri, dataTable, strategy);
		return dataTable;

	}
}
