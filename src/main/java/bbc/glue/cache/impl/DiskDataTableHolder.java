/*
 * Holds a single data table in three tiers: a volatile in-memory field, a private application file
 * named by filename, and the loader scanner for loaderService. getAsDataTable tries memory first,
 * then disk, then a FORCE load with a null URI, and caches any hit in memory. The logged strategy
 * tells which tier answered: FAST for memory, FRESH for disk and FORCE for the loader.
 * setAsDataTable fills both memory and disk, while clear empties both, so the next get goes to the
 * loader.
 */
package bbc.glue.cache.impl;

import android.content.Context;

import bbc.glue.data.DataKeySet;
import bbc.glue.data.DataTable;
import bbc.glue.data.DataTableHolder;
import bbc.glue.data.impl.StringDataTable;
import bbc.glue.io.DataTableScanner;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.utils.BBCLog;
import bbc.glue.utils.DataUtils;
import bbc.glue.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiskDataTableHolder implements DataTableHolder {
	private static final String TAG = "DiskDataTableHolder";

	private static final String UTF_8 = "UTF-8";

	private static final int IS_BUFFER_SIZE = 8 * 1024;
	private final int loaderService;
	private final DataKeySet dataKeySet;
	private DataKeySet headerDataKeySet;

	/**
	 * volatile lets a table stored by one thread be seen by readers on other threads. transient
	 * keeps it out of Java serialization.
	 */
	transient private volatile DataTable cachedDataTable;

	private final String filename;

	public DiskDataTableHolder(int loaderService, DataKeySet dataKeySet, DataKeySet headerDataKeySet, String filename) {
		this.loaderService = loaderService;
		this.dataKeySet = dataKeySet;
		this.headerDataKeySet = headerDataKeySet;
		this.filename = filename;
	}

	private DataTable readFromCache() {
		return cachedDataTable;
	}

	/**
	 * Parses the same {"data":[...]} layout that writeToDisk produces, turning JSON null entries
	 * into Java null. It returns null if the file is missing or is not valid JSON with a "data"
	 * array.
	 */
	private DataTable readFromDisk() {
		try {
			InputStream filein = DI.getAsApplicationContext().openFileInput(filename);
			BufferedInputStream bis = new BufferedInputStream(filein, IS_BUFFER_SIZE);
			String jsonString = StreamUtils.convertStreamToString(bis, UTF_8).trim();
			JSONObject json;

			json = new JSONObject(jsonString);

			JSONArray jsonArray = json.getJSONArray("data");
			int size = jsonArray.length();
			ArrayList<String> datas = new ArrayList<String>(size);
			for (int i = 0; i < size; i++) {
				String cellValue = jsonArray.getString(i);
				if (jsonArray.isNull(i)) {
					cellValue = null;
				}
				datas.add(cellValue);
			}

			DataTable dataTable = new StringDataTable(dataKeySet, headerDataKeySet, datas);
			return dataTable;

		} catch (JSONException e) {
			BBCLog.ww(TAG, "readFromDisk(): json exception: %s", filename, e);
		} catch (FileNotFoundException e) {
			BBCLog.ww(TAG, "readFromDisk(): file not found exception: %s", filename, e);
		}
		return null;
	}

	private DataTable readFromLoader() {
		DataTableScanner ioService = DI.getAsDataTableScanner(loaderService);
		BBCLog.ii(TAG, "other scanner: %s;this: %s", ioService, this);
		// The URI is null, so the loader configured for this holder has to serve its table without
		// a URI.
		DataTable dataTable = ioService.read(null, ReadStrategy.FORCE);
		if (dataTable == null) {
			return null;
		}

		return dataTable;
	}

	private void writeToCache(DataTable dataTable) {
		this.cachedDataTable = dataTable;
	}

	private void writeToDisk(DataTable dataTable) {
		if (dataTable == null) {
			throw new InvalidParameterException("dataTable should not be null !");
		}
		FileOutputStream fos = null;
		List<String> dataTableList = dataTable.getAllAsList();
		JSONObject json;
		try {
			JSONArray jsonArray = new JSONArray();
			for (String cellValue : dataTableList) {
				jsonArray.put(cellValue);
				BBCLog.ii(TAG, "writeToDisk(): cellValue: %s", cellValue);
			}
			json = new JSONObject();
			json.put("data", jsonArray);
			String str = json.toString();
			// MODE_PRIVATE replaces any earlier contents of the file and keeps it private to the
			// application.
			fos = DI.getAsApplicationContext().openFileOutput(filename, Context.MODE_PRIVATE);
			fos.write(str.getBytes());
		} catch (FileNotFoundException e1) {
			BBCLog.ww(TAG, "writeToDisk(): file not found for: %s", filename, e1);
		} catch (JSONException e) {
			BBCLog.ww(TAG, "writeToDisk(): json exception: %s", filename, e);
		} catch (IOException e) {
			BBCLog.ww(TAG, "writeToDisk(): IO exception: %s", filename, e);
		} finally {
			StreamUtils.closeOutputStream(fos);
		}
	}

	@Override
	public void clear() {
		// Memory is emptied before the file is deleted. A get that runs afterwards finds neither
		// tier and loads again.
		cachedDataTable = null;
		DI.getAsApplicationContext().deleteFile(filename);
	}

	@Override
	public DataTable getAsDataTable() {
		DataTable dataTable = readFromCache();
		if (dataTable != null) {

			DataUtils.logRead(TAG, null, dataTable, ReadStrategy.FAST);
			return dataTable;
		} else {
			dataTable = readFromDisk();
			if (dataTable != null) {
				writeToCache(dataTable);
				DataUtils.logRead(TAG, null, dataTable, ReadStrategy.FRESH);
				return dataTable;
			} else {
				// A loaded table is kept only in memory and is not written to disk here. A null
				// result leaves the cache empty, so the next call tries the disk and the loader
				// again.
				dataTable = readFromLoader();
				writeToCache(dataTable);
				DataUtils.logRead(TAG, null, dataTable, ReadStrategy.FORCE);
				return dataTable;
			}
		}
	}

	@Override
	public void setAsDataTable(DataTable dataTable) {
		// The null check runs before any write, so a rejected call leaves both memory and disk
		// unchanged.
		if (dataTable == null) {
			throw new NullPointerException("The datatable should be provided !");
		}
		writeToCache(dataTable);
		writeToDisk(dataTable);
	}
}
