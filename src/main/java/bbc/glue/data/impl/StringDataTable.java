package bbc.glue.data.impl;

import android.os.Parcel;
import android.os.Parcelable;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.DataMap;
import bbc.glue.data.DataMapRead;
import bbc.glue.data.DataTable;
import bbc.glue.data.DataTableRead;
import bbc.glue.utils.BBCLog;
import bbc.glue.utils.BasicRuntimeException;
import bbc.glue.utils.DateUtils;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * String based implementation of the data table.
 *
 */
public class StringDataTable implements DataTable, Parcelable {
	
	private static final String TAG = "StringDataTable";

	/**
	 * The data held in this table. Cells are stored row by row, each row holding one cell per key of the keyset.
	 */
	private ArrayList<String> data;

	/**
	 * The date the content of this data table was last refreshed
	 */
	private Calendar lastRefresh;

	/**
	 * The number of rows in this table
	 */
	private int rowCount = 0;
	/**
	 * the set of data keys handled by this data table
	 */
	private DataKeySet dataKeySet;
	/**
	 * the set of data keys used for the header data
	 */
	private DataKeySet headerDataKeySet;
	/**
	 * The key value map for additional data
	 */
	private StringDataMap dataMap;

	/**
	 * Restore the table from a parcel
	 */
	public StringDataTable(Parcel v) {
		// Pairs with writeToParcel: the two keysets, then the table in its flattened list form.
		this((DataKeySet) v.readSerializable(), (DataKeySet) v.readSerializable(), v.createStringArrayList());
	}

	/**
	 * A data table that has an underlying DataKeySet
	 * @param dataKeySet
	 * @param headerDataKeySet the keyset to be used for headers
	 */
	public StringDataTable(DataKeySet dataKeySet, DataKeySet headerDataKeySet) {
		// headerDataKeySet must not be null here; the StringDataMap constructor throws
		// NullPointerException for it.
		super();
		data = new ArrayList<String>();
		setKeys(dataKeySet);
		this.headerDataKeySet = headerDataKeySet;
		dataMap = new StringDataMap(headerDataKeySet);
	}

	/**
	 * Load a data table from its flattened list form
	 * @param dataKeySet
	 * @param headerDataKeySet
	 * @param list
	 */
	public StringDataTable(DataKeySet dataKeySet, DataKeySet headerDataKeySet, List<String> list) {
		super();
		data = new ArrayList<String>();
		setKeys(dataKeySet);
		this.headerDataKeySet = headerDataKeySet;
		
		/** create a dataMap for dataSet's named details */
		dataMap = new StringDataMap(headerDataKeySet);
		
		// Expected layout, as getAllAsList writes it: header count, column count, row count,
		// refresh millis, the header values, then the cells. With 2 header keys, 3 columns and 2
		// rows the list holds 2+4+2*3 = 12 entries. A list shorter than four throws
		// NoSuchElementException and non-numeric counts throw NumberFormatException.
		Iterator<String> it = list.iterator();
		int hCols = Integer.parseInt(it.next());
		int cols = Integer.parseInt(it.next());
		int rows = Integer.parseInt(it.next());
		long lDate = Long.parseLong(it.next());
		
		final int size = hCols + 4 + rows * cols;
		final int hKeyCols = (headerDataKeySet == null)?0:headerDataKeySet.getCount();
		
		if (dataKeySet.getCount() != cols) {
			throw new BasicRuntimeException(
					"The number of columns does not match: expected (dataKeySet): %d actual: %d", 
					dataKeySet.getCount(), 
					cols
					);
		}
		if (hKeyCols != hCols) {
			throw new BasicRuntimeException(
					"The number of header columns does not match: expected (headerDataKeySet): %d actual: %d", 
					hKeyCols, 
					hCols
					);
		}
		// All counts are checked before any value is consumed, so the loops below never run out of
		// elements.
		if (list.size() != size) {
			throw new BasicRuntimeException(
					"The number of cells does not match: expected: %d actual: %d", 
					size, 
					list.size()
					);
		}

		{
			// A refresh time of 0, written when none was set, comes back as a Calendar at the
			// epoch rather than null.
			Calendar lastRefresh =  Calendar.getInstance();
			lastRefresh.setTimeInMillis(lDate);
			setLastRefresh(lastRefresh);
		}
		
		// create and fill a datamap for the named details 
		if (headerDataKeySet != null) {
			// Header values are read in id order, the same order getHeaderAsList writes them;
			// setDataMap copies them into this table's own map.
			StringDataMap headerDataMap = new StringDataMap(headerDataKeySet);
			for (int i = 0; i < hCols; i++) {
				DataKey dataKey = headerDataKeySet.getById(i);
				String sData = it.next();
				headerDataMap.setAsString(dataKey, sData);
			}
			setDataMap(headerDataMap);
		}

		while (it.hasNext()) {
			String s = it.next();
			data.add(s);
		}
		
		// Assigned directly because setRowCount rejects a count not above the current one, which
		// would make a zero-row table fail.
		this.rowCount = rows;
	}

	/**
	 * Filter the data key list looking for any matches with the passed dataSet keys 
	 * @return
	 */
	private List<DataKey> getCommonKeys(DataKeySet dataSet) {
		List<DataKey> commonKeys = new ArrayList<DataKey>();
		// Keys are matched by alias or name, not id, and collected from the highest id down.
		for (int i = getKeys().getCount()-1; i >= 0 ; i--) {
			DataKey key = getKeys().getById(i);
			DataKey otherKey = dataSet.getByAliasOrName(key.getAliasOrName());
			if (otherKey != null) {	commonKeys.add(key); }
		}
		return commonKeys;
	}

	/**
	 * Filter the data key list looking for any matches with the local dataSet keys
	 * @return
	 */
	private List<DataKey> getCommonKeysPassed(List<DataKey> localKeys, DataKeySet passedSet) {
		List<DataKey> commonKeys = new ArrayList<DataKey>();
		// Keeps the order of localKeys, so entry j here pairs with entry j of the local list; a
		// key absent from passedSet adds null.
		for (DataKey key : localKeys) {
			DataKey otherKey = passedSet.getByAliasOrName(key.getAliasOrName()); 
			commonKeys.add(otherKey);
		}
		return commonKeys;
	}

	/**
	 * Get the header information: the number of header columns, the number of columns,
	 * the number of rows, the last refresh time in milliseconds, followed by the header values.
	 * @return The header data as a list
	 */
	private List<String> getHeaderAsList() {
		// Returns a new mutable list that callers append cells to; entry 2 holds the row count,
		// which getSubDataTable overwrites.
		final int hCols = (headerDataKeySet == null)?0:headerDataKeySet.getCount();
		final int cols = getKeys().getCount();
		final int rows = getRowCount();
		final long lastRefresh = (getLastRefresh() == null)?0:getLastRefresh().getTimeInMillis(); 

		List<String> list = new ArrayList<String>();
		list.add(hCols+""); // 0 header columns
		list.add(cols+""); // 1 full data columns
		list.add(rows+""); // 2 data rows count
		list.add(lastRefresh+""); // 3 last refresh date
		
		if (dataMap != null) {
			// headers contain details about the data set
			for (int i = 0; i < hCols; i++) {
				DataKey dataKey = headerDataKeySet.getById(i);
				String sData = dataMap.getAsString(dataKey);
				list.add(sData);
			}
		}
		
		return list;
	}

	/**
	 * Cells are stored row by row, so with 3 keys the cell for row 2, key id 1 is at 2*3+1 = 7.
	 * Key ids are not checked against the column count; an id at or above it reaches a cell of the
	 * following row.
	 */
	private final int getIndex(int row, DataKey key) {
		return row * dataKeySet.getCount() + key.getId();
	}

	/**
	 * Exclusive end, as subList expects; row 2 with 3 keys spans 6 up to 9.
	 */
	private final int getIndexEnd(int row) {
		return (row+1) * dataKeySet.getCount();
	}

	private final int getIndexStart(int row) {
		return row * dataKeySet.getCount();
	}
	
	/**{@inheritDoc}*/
	@Override
	public void addRow(DataMap rowData) {
		// setRowCount returns the new count, so subtracting 1 gives the index of the appended row.
		// A null rowData leaves that row all null.
		int row = getRowCount()+1;
		row = setRowCount(row) - 1;
		
		if (rowData != null) {
			final int cols = dataKeySet.getCount();
			for(int i = 0; i < cols; i++) {
				DataKey dataKey = dataKeySet.getById(i);
				String value = rowData.getAsString(dataKey);
				setAsString(row, dataKey, value);
			}
		}
	}

	/**{@inheritDoc}*/
	@Override
	public Object clone() {
		// Only the cell list is copied. The header map and the refresh Calendar are shared with
		// this table, so changes to either show in both.
		StringDataTable table = new StringDataTable(dataKeySet, headerDataKeySet);
		// copy the header data to the new instance
		table.lastRefresh = lastRefresh;
		table.rowCount = rowCount;
		table.dataMap = dataMap;
		// copy the data to the new instance
		table.data = (ArrayList<String>)data.clone();
		return table;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public List<String> getAllAsList() {
		List<String> list = getHeaderAsList();
		list.addAll(data);
		return list;
	}

	/**{@inheritDoc}*/
	@Override
	public Boolean getAsBoolean(int row, DataKey key) {
		String sData = getAsString(row, key);
		if (sData == null) {
			return null;
		}
		Boolean b = sData.trim().equalsIgnoreCase("true");
		return b;
	}

	/**{@inheritDoc}*/
	@Override
	public boolean getAsBoolean(int row, DataKey key, boolean defaultValue) {
		Boolean b = getAsBoolean(row, key);
		if (b == null) {
			return defaultValue;
		}
		return b.booleanValue();
	}

	/**{@inheritDoc}*/
	@Override
	public Calendar getAsCalendar(int row, DataKey key) {
		String sData = getAsString(row, key);
		if (sData == null) {
			return null;
		}
		Calendar c = DateUtils.isoDateToCalendar(sData);
		return c;
	}

	/**{@inheritDoc}*/
	@Override
	public double getAsDouble(int row, DataKey key, double defaultValue) {
		Double d =  getAsDouble(row, key);
		if (d == null) {
			return defaultValue;
		}
		return d.doubleValue();
	}

	/**{@inheritDoc}*/
	@Override
	public Double getAsDouble(int row, DataKey key) {
		String sData = getAsString(row, key);
		if (sData == null) {
			return null;
		}
		// Unlike StringDataMap, a non-numeric cell throws NumberFormatException here and in the
		// default overload; the default only covers null.
		Double d = Double.valueOf(sData);
		return d;
	}

	/**{@inheritDoc}*/
	@Override
	public float getAsFloat(int row, DataKey key, float defaultValue) {
		Float f =  getAsFloat(row, key);
		if (f == null) {
			return defaultValue;
		}
		return f.floatValue();
	}

	/**{@inheritDoc}*/
	@Override
	public Float getAsFloat(int row, DataKey key) {
		String sData = getAsString(row, key);
		if (sData == null) {
			return null;
		}
		Float f = Float.valueOf(sData);
		return f;
	}

	/**{@inheritDoc}*/
	@Override
	public int getAsInteger(int row, DataKey key, int defaultValue)  {
		// The catch makes non-numeric text give the default too, while an empty cell gives 0 from
		// the overload below.
		try {
			Integer l =  getAsInteger(row, key);
			if (l == null) {
				return defaultValue;
			}
			return l.intValue();
		} 
		catch (NumberFormatException e) {}
		return defaultValue;
	}

	/**{@inheritDoc}*/
	@Override
	public Integer getAsInteger(int row, DataKey key) {
		String sData = getAsString(row, key);
		if (sData == null) {
			return null;
		}
		else if (sData.equals("")) {
			return 0;
		}
		Integer l = Integer.valueOf(sData);
		return l;
	}

	/**{@inheritDoc}*/
	@Override
	public long getAsLong(int row, DataKey key, long defaultValue) {
		Long l =  getAsLong(row, key);
		if (l == null) {
			return defaultValue;
		}
		return l.longValue();
	}

	/**{@inheritDoc}*/
	@Override
	public Long getAsLong(int row, DataKey key) {
		String sData = getAsString(row, key);
		if (sData == null) {
			return null;
		}
		// There is no empty-string case here, so an empty cell throws NumberFormatException even
		// through the default overload.
		Long l = Long.valueOf(sData);
		return l;
	}

	/**{@inheritDoc}*/
	@Override
	public String getAsString(int row, DataKey key) {
		// The list holds exactly rowCount rows, so a row outside 0..getRowCount()-1 throws
		// IndexOutOfBoundsException.
		final int index = getIndex(row, key);
		final String s = data.get(index);
		return s;
	}

	/**{@inheritDoc}*/
	@Override
	public String getAsString(int row, DataKey key, String defaultValue) {
		String sData = getAsString(row, key);
		if (sData == null) {
			return defaultValue;
		}
		return sData;
	}
	
	/**{@inheritDoc}*/
	@Override
	public URI getAsURI(int row, DataKey key) {
		String sData = getAsString(row, key);
		if (sData == null) {
			return null;
		}
		try {
			URI u = new URI(sData);
			return u;
		} 
		catch (URISyntaxException e) {
			BBCLog.ww(TAG, "getAsURI(): cannot convert to URI: ", sData);
		}
		return null;
	}

	/**{@inheritDoc}*/
	@Override
	public URL getAsURL(int row, DataKey key) {
		String sData = getAsString(row, key);
		if (sData == null) {
			return null;
		}
		try {
			URL u = new URL(sData);
			return u;
		} 
		catch (MalformedURLException e) {
			BBCLog.ww(TAG, "getAsURL(): cannot convert to URL: ", sData);
		}
		return null;
	}

	/**{@inheritDoc}*/
	@Override
	public DataMapRead getDataMap() {
		// Returns the live header map, not a copy.
		return dataMap;
	}

	/**{@inheritDoc}*/
	@Override
	public DataKeySet getHeaderKeys() {
		return headerDataKeySet;
	}

	@Override
	public DataKeySet getKeys() {
		return dataKeySet;
	}

	@Override
	public Calendar getLastRefresh() {
		return lastRefresh;
	}

	/**{@inheritDoc}*/
	@Override
	public DataMap getRow(int row) {
		final int indexStart = getIndexStart(row);
		final int indexEnd = getIndexEnd(row);
		List<String> subList = data.subList(indexStart, indexEnd);
		// The row is copied into a new map, so edits to it do not reach this table; use the cell
		// setters to change it.
		StringDataMap dataMap = new StringDataMap(dataKeySet, subList);
		return dataMap;
	}

	@Override
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Create a new sub data table that uses the same headers and a subset of rows
	 * @param startRow inclusive
	 * @param endRow inclusive
	 */
	@Override
	public DataTable getSubDataTable(int startRow, int endRow) {
		// Both ends are inclusive: rows 2 to 4 give 3 rows and cells from 2*cols up to 5*cols. An
		// endRow below startRow makes subList throw. The result holds its own copy of the cells.
		List<String> list = getHeaderAsList();
		final int indexStart = getIndexStart(startRow);
		final int indexEnd = getIndexEnd(endRow);
		List<String> subList = data.subList(indexStart, indexEnd);
		list.addAll(subList);
		list.set(2, (endRow-startRow+1)+"");
		DataTable dataTable = new StringDataTable(dataKeySet, headerDataKeySet, list);
		return dataTable;
	}

	@Override
	public void importData(DataTableRead dataTable) {
		if (!dataTable.getKeys().equals(getKeys())) {
			throw new RuntimeException("Import requires the same keys !");
		}
		final int rowsToAppend = dataTable.getRowCount();
		final int currentRows = getRowCount();
		// Returning early matters, since setRowCount throws when the count does not grow.
		if (rowsToAppend == 0) {return;}
		setRowCount(currentRows + rowsToAppend);
		
		for (int row = 0; row < rowsToAppend; row++) {
			for (int i = 0; i < dataKeySet.getCount(); i++) {
				DataKey key = dataKeySet.getById(i);
				setAsString(currentRows+row, key, dataTable.getAsString(row, key));
			}
		}
	}

	/**{@inheritDoc}*/
	@Override
	public void joinWith(DataKey dataKey, DataTableRead dataTable) {
		if (dataKey == null) {
			throw new NullPointerException("A dataKey must be provided !");
		}
		if (dataTable == null) {
			throw new NullPointerException("A DataTableRead instance must be provided !");
		}
		DataKeySet keySet = dataTable.getKeys();
		if (keySet == null) {
			throw new NullPointerException("The passed dataTable must have header keys !");
		}
		
		DataKey otherKey = keySet.getByAliasOrName(dataKey.getAliasOrName());
		if (otherKey == null) {
			throw new NullPointerException("The passed dataTable does not contain the required dataKey:"+dataKey);
		}
		
		DataKey key = this.getKeys().getByAliasOrName(dataKey.getAliasOrName());
		if (key == null) {
			throw new NullPointerException("This dataTable does not contain the required dataKey:"+dataKey);
		}
		
		/** get the common keys present in the data tables */
		List<DataKey> commonKeys = 
			getCommonKeys(keySet);
		List<DataKey> commonKeysPassed = 
			getCommonKeysPassed(commonKeys, keySet);
		/** copy the common columns of each matching row from the passed table into this one */
		for (int i = dataTable.getRowCount()-1; i >=0 ; i--) {
			// A null join value in the passed table makes searchRowWithKeyEquals throw
			// NullPointerException.
			String value = dataTable.getAsString(i, otherKey);
			int searchIndex = searchRowWithKeyEquals(key, value);
			if (searchIndex != -1) {
				for (int j = commonKeys.size()-1 ; j >= 0 ; j--) {
					value = dataTable.getAsString(i, commonKeysPassed.get(j));
					setAsString(searchIndex, commonKeys.get(j), value);
				}
			}
		}
	}
	/**{@inheritDoc}*/
	@Override
	public void mergeRow(int row, DataMap rowData) {
		// A row at or past the end grows the table; rows in between are filled with null.
		if (row >= getRowCount()) {
			setRowCount(row+1);
		}
		final int cols = getKeys().getCount();
		for (int i = 0; i < cols; i++) {
			DataKey dataKey = getKeys().getById(i);
			String value = rowData.getAsString(dataKey);
			// Null values leave the existing cell untouched, unlike setRow.
			if (value != null) {
				setAsString(row, dataKey, value);
			}
		}
	}
	
	/**{@inheritDoc}*/
	@Override
	public int searchRowWithKeyEquals(DataKey key, String value) {
		if (key == null) {
			throw new NullPointerException("A dataKey must be provided !");
		}
		if (value == null) {
			throw new NullPointerException("A value must be provided !");
		}
		// Scans from the last row, so the highest matching index wins; null cells never match, and
		// -1 means no match.
		for (int i = getRowCount()-1; i >= 0 ; i--) {
			String v = getAsString(i, key);
			if (value.equals(v)) {
				return i; // row instance
			}
		}
		return -1;
	}

	/**{@inheritDoc}*/
	@Override
	public void setAsBoolean(int row, DataKey key, Boolean value) {
		final int index = getIndex(row, key);
		if (value == null) {
			data.set(index, null);
		}
		else {
			data.set(index, value.toString());
		}
	}

	/**{@inheritDoc}*/
	@Override
	public void setAsCalendar(int row, DataKey key, Calendar calendar) {
		final int index = getIndex(row, key);
		if (calendar == null) {
			data.set(index, null);
		}
		else {
			// Written in the ISO form, Europe/London wall-clock time, that getAsCalendar parses.
			SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
			iso.setTimeZone(TimeZone.getTimeZone("Europe/London"));
			data.set(index, iso.format(calendar.getTime()));
		}
	}

	/**{@inheritDoc}*/
	@Override
	public void setAsDouble(int row, DataKey key, Double value) {
		final int index = getIndex(row, key);
		if (value == null) {
			data.set(index, null);
		}
		else {
			data.set(index, value.toString());
		}
	}

	/**{@inheritDoc}*/
	@Override
	public void setAsFloat(int row, DataKey key, Float value) {
		final int index = getIndex(row, key);
		if (value == null) {
			data.set(index, null);
		}
		else {
			data.set(index, value.toString());
		}
	}

	/**{@inheritDoc}*/
	@Override
	public void setAsInteger(int row, DataKey key, Integer value) {
		final int index = getIndex(row, key);
		if (value == null) {
			data.set(index, null);
		}
		else {
			data.set(index, value.toString());
		}
	}

	/**{@inheritDoc}*/
	@Override
	public void setAsLong(int row, DataKey key, Long value) {
		final int index = getIndex(row, key);
		if (value == null) {
			data.set(index, null);
		}
		else {
			data.set(index, value.toString());
		}
	}

	/**{@inheritDoc}*/
	@Override
	public void setAsString(int row, DataKey key, String value) {
		final int index = getIndex(row, key);
		data.set(index, value);
	}

	/**{@inheritDoc}*/
	@Override
	public void setAsURI(int row, DataKey key, URI uri) {
		final int index = getIndex(row, key);
		if (uri == null) {
			data.set(index, null);
		}
		else {
			data.set(index, uri.toString());
		}
	}

	/**{@inheritDoc}*/
	@Override
	public void setAsURL(int row, DataKey key, URL url) {
		final int index = getIndex(row, key);
		if (url == null) {
			data.set(index, null);
		}
		else {
			data.set(index, url.toString());
		}
	}

	/**{@inheritDoc}*/
	@Override
	public void setDataMap(DataMapRead dataMap) {
		// load the header values from the inbound map into this data table's map
		final int keyCount = headerDataKeySet.getCount();
		if (keyCount != dataMap.getKeys().getCount()) {
			throw new RuntimeException("The number of header columns does not match !: "+dataMap);
		}
		for (int i = 0; i < keyCount; i ++) {
			// Values are copied into the existing map, which keeps its identity, so a clone
			// sharing it sees them too.
			DataKey key = this.dataMap.getKeys().getById(i);
			String value = dataMap.getAsString(key);
			this.dataMap.setAsString(key, value);
		}
	}

	/** 
	 * Set the keyset for this dataTable
	 * @param dataKeySet the dataKeySet to set
	 */
	public void setKeys(DataKeySet dataKeySet) {
		// Cells are not rearranged; changing the keyset after loading changes which cell each
		// index reaches.
		this.dataKeySet = dataKeySet;
	}

	/** {@inheritDoc} */
	@Override
	public void setLastRefresh(Calendar lastRefresh) {
		this.lastRefresh = lastRefresh;
	}

	/**
	 * Takes the passed data map 'row' and sets all column entries that are matching as per the data keys.
	 * Note:<br>
	 * <ul>
	 *  <li> The 'filled' dataMap that is passed must have at least the same number of 'cells' as this one.
	 *  <li> The passed dataMap used must have a 'consistent' data set.
	 * </ul>
	 * @param row
	 * @param dataMap
	 */
	@Override
	public void setRow(int row, DataMap dataMap) {
		// Grows the table as mergeRow does, and null values are written as null.
		if (row >= getRowCount()) {
			setRowCount(row+1);
		}
		final int cols = getKeys().getCount();
		for (int i = 0; i < cols; i++) {
			DataKey dataKey = getKeys().getById(i);
			String value = dataMap.getAsString(dataKey);
			setAsString(row, dataKey, value);
		}
	}

	/**{@inheritDoc}*/
	@Override
	public int setRowCount(int rows) {
		// Rows can only be added: a count equal to or below the current one throws. New slots are
		// null; 3 rows of 4 keys need 12.
		if (rows <= this.rowCount) {
			throw new RuntimeException("Rows cannot be deleted on this implementation !");
		}
		this.rowCount = rows;
		final int size = rows * dataKeySet.getCount();
		data.ensureCapacity(size);
		while (data.size() < size) {
			data.add(null);
		}
		return rows;
	}
	
	/**{@inheritDoc}*/
	@Override
	public void sort(Comparator<DataMap> dataMapComparator) {
		// sorting is not supported
	}

	/**
	 * The keysets and the flattened table are written to the parcel
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The keysets travel as copies, so the rebuilt table holds other keyset instances.
		dest.writeSerializable((Serializable) dataKeySet);
		dest.writeSerializable((Serializable) headerDataKeySet);
		dest.writeStringList(getAllAsList());
	}

	/**
	 * Android looks up a public static field named CREATOR to rebuild Parcelable objects.
	 */
	@SuppressWarnings("hiding")
	public static final Parcelable.Creator<StringDataTable> CREATOR = new Parcelable.Creator<StringDataTable>() {
		@Override
		public StringDataTable createFromParcel(Parcel source) {
			return new StringDataTable(source);
		}

		@Override
		public StringDataTable[] newArray(int size) {
			return new StringDataTable[size];
		}
	};
	
}
