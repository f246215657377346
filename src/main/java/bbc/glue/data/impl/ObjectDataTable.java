/*
 * Keeps every cell of a table in one flat list, row after row, each row as wide as the key set's
 * count. getIndex maps a row and a key's id to a list slot, and both the typed getters and the
 * setters go through it. setRowCount must grow the list before any set call, since ArrayList.set
 * fails on a slot past the list's size. importData appends another table's rows through the same
 * getters and setters.
 */
package bbc.glue.data.impl;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.DataMap;
import bbc.glue.data.DataMapRead;
import bbc.glue.data.DataTable;
import bbc.glue.data.DataTableRead;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * !!! UNDER CONSTRUCTION !!!
 *
 **/
public class ObjectDataTable implements DataTable {

	/**
	 * Highest row number in use; rows are numbered from 1 and only grow through setRowCount.
	 */
	private int rowCount = 0;
	/**
	 * Cells per row, copied from the key set count in setKeys.
	 */
	private int columnCount;
	
	/**
	 * Cells of mixed types in one list; null marks a cell that was never set.
	 */
	private ArrayList data;
	private DataKeySet dataKeySet;
	
	/**
	 * Starts with an empty list and zero rows, so no cell can be set until setRowCount adds slots.
	 */
	public ObjectDataTable(DataKeySet keys) {
		data = new ArrayList();
		setKeys(keys);		
	}
	
	/**
	 * With 3 columns, row 2 and key id 1 give slot 2*3+1 = 7. Row 0 takes slots 0 to columnCount-1
	 * and stays unused because rows start at 1. Key ids are expected to run from 0 to
	 * columnCount-1; a larger id lands in the next row's slots.
	 */
	private final int getIndex(int row, DataKey key) {
		int idx = row * columnCount + key.getId();
		return idx;
	}
	
	@Override
	public void addRow(DataMap row) {
		
	}

	@Override
	public List<String> getAllAsList() {
		return null;
	}

	@Override
	public Boolean getAsBoolean(int row, DataKey key) {
		int idx = getIndex(row, key);
		// The cast throws ClassCastException when the cell holds another type, and get throws
		// IndexOutOfBoundsException for a slot past the list's end.
		Boolean result = (Boolean)data.get(idx);
		return result;
	}

	@Override
	public boolean getAsBoolean(int row, DataKey key, boolean defValue) {
		// The defValue overloads all share this shape: a null cell yields defValue, anything else
		// is unboxed.
		Boolean temp = getAsBoolean(row, key);
		if(temp == null) return defValue;
		return temp.booleanValue();
	}

	@Override
	public Calendar getAsCalendar(int row, DataKey key) {
		int idx = getIndex(row, key);
		Calendar result = (Calendar)data.get(idx);
		return result;
	}

	@Override
	public double getAsDouble(int row, DataKey key, double defValue) {
		Double temp = getAsDouble(row, key);
		if(temp == null) return defValue;
		return temp.doubleValue();
	}

	@Override
	public Double getAsDouble(int row, DataKey key) {
		int idx = getIndex(row, key);
		Double result = (Double)data.get(idx);
		return result;
	}

	@Override
	public float getAsFloat(int row, DataKey key, float defValue) {
		Float temp = getAsFloat(row, key);
		if(temp == null) return defValue;
		return temp.floatValue();
	}

	@Override
	public Float getAsFloat(int row, DataKey key) {
		int idx = getIndex(row, key);
		Float result = (Float)data.get(idx);
		return result;
	}

	@Override
	public int getAsInteger(int row, DataKey key, int defValue) {
		Integer temp = getAsInteger(row, key);
		if(temp == null) return defValue;
		return temp.intValue();
	}

	@Override
	public Integer getAsInteger(int row, DataKey key) {
		int idx = getIndex(row, key);
		Integer result = (Integer)data.get(idx);
		return result;
	}

	@Override
	public long getAsLong(int row, DataKey key, long defValue) {
		Long temp = getAsLong(row, key);
		if(temp == null) return defValue;
		return temp.longValue();
	}

	@Override
	public Long getAsLong(int row, DataKey key) {
		int idx = getIndex(row, key);
		Long result = (Long)data.get(idx);
		return result;
	}

	@Override
	public String getAsString(int row, DataKey key) {
		int idx = getIndex(row, key);
		// Unlike the other getters, any stored type is accepted and turned into text with
		// toString, so an Integer 5 reads as "5".
		Object result = data.get(idx);
		if( result == null ) return null;
		return result.toString();
	}

	@Override
	public String getAsString(int row, DataKey key, String defValue) {
		String temp = getAsString(row, key);
		if(temp == null) return defValue;		
		return temp;
	}

	@Override
	public URI getAsURI(int row, DataKey key) {
		return null;
	}

	@Override
	public URL getAsURL(int row, DataKey key) {
		int idx = getIndex(row, key);
		URL result = (URL)data.get(idx);
		return result;
	}

	@Override
	public DataMapRead getDataMap() {
		return null;
	}

	@Override
	public DataKeySet getHeaderKeys() {
		return null;
	}

	@Override
	public DataKeySet getKeys() {
		return dataKeySet;
	}

	@Override
	public Calendar getLastRefresh() {
		return null;
	}

	@Override
	public DataMap getRow(int nbrRow) {
		return null;
	}

	@Override
	public int getRowCount() {
		return rowCount;
	}

	@Override
	public DataTable getSubDataTable(int fromRow, int toRow) {
		return null;
	}

	@Override
	public void importData(DataTableRead src) {
		// Key sets are compared with equals; a set type without its own equals, such as
		// BasicDataKeySet, passes only when both tables use the same instance.
		if( src.getKeys().equals(getKeys()) == false )
			throw new RuntimeException("Import requires the same keys !");
		int srcRowMax = src.getRowCount();
		// Read before setRowCount changes rowCount, so rowMax stays the old end used for the
		// destination offsets.
		int rowMax = getRowCount();

		// Currently using copy data only :/
		if(srcRowMax == 0) return;
		// An empty source returns before this because setRowCount throws on a count equal to the
		// current one.
		setRowCount(rowMax + srcRowMax);
		
		for( int row = 1; row <= srcRowMax; row++) {
			for(int col = 0; col < columnCount; col++) {
				// Columns are walked by id from 0, and getById throws if an id in that range has
				// no key.
				DataKey key = dataKeySet.getById(col);
				// Source rows are read from 1, as internal rows start at '1'. With 2 existing and 3
				// copied rows, the copies land in rows 3, 4 and 5.
				int dstRow = rowMax + row;
				// The key's type picks the typed getter and setter pair that copies the cell; a
				// type with no case here, such as URI, leaves the destination cell null from the
				// padding.
				switch(key.getType()) {
				case DataKey.STRING:
					String value = src.getAsString(row, key);
					setAsString(dstRow, key, value);
					break;
				case DataKey.INTEGER:
					Integer inValue = src.getAsInteger(row, key);
					setAsInteger(dstRow, key, inValue);
					break;
				case DataKey.LONG:
					Long lgValue = src.getAsLong(row, key);
					setAsLong(dstRow, key, lgValue);
					break;
				case DataKey.FLOAT:
					Float flValue = src.getAsFloat(row, key);
					setAsFloat(dstRow, key, flValue);
					break;
				case DataKey.DOUBLE:
					Double dblValue = src.getAsDouble(row, key);
					setAsDouble(dstRow, key, dblValue);
					break;
				case DataKey.BOOLEAN:
					Boolean blValue = src.getAsBoolean(row, key);
					setAsBoolean(dstRow, key, blValue);
					break;
				case DataKey.URL:
					URL url = src.getAsURL(row, key);
					setAsURL(dstRow, key, url);
					break;						
				case DataKey.CALENDAR:
					Calendar calendar = src.getAsCalendar(row, key);
					setAsCalendar(dstRow, key, calendar);
					break;
				}
			}
		}
	}

	@Override
	public void joinWith(DataKey key, DataTableRead table) {
		
	}

	@Override
	public void mergeRow(int idxRow, DataMap aRow) {
		
	}

	@Override
	public int searchRowWithKeyEquals(DataKey inKey, String valueToFind) {
		return 0;
	}

	@Override
	public void setAsBoolean(int row, DataKey key, Boolean value) {
		int idx = getIndex(row, key);
		// Setters overwrite a slot already padded by setRowCount and do not check the value
		// against the key's type.
		data.set(idx, value);		
	}

	@Override
	public void setAsCalendar(int row, DataKey key, Calendar value) {
		int idx = getIndex(row, key);
		data.set(idx, value);
	}

	@Override
	public void setAsDouble(int row, DataKey key, Double value) {
		int idx = getIndex(row, key);
		data.set(idx, value);
	}

	@Override
	public void setAsFloat(int row, DataKey key, Float value) {
		int idx = getIndex(row, key);
		data.set(idx, value);			
	}

	@Override
	public void setAsInteger(int row, DataKey key, Integer value) {
		int idx = getIndex(row, key);
		data.set(idx, value);			
	}

	@Override
	public void setAsLong(int row, DataKey key, Long value) {
		int idx = getIndex(row, key);
		data.set(idx, value);			
	}

	@Override
	public void setAsString(int row, DataKey key, String value) {
		int idx = getIndex(row, key);
		data.set(idx, value);	
	}

	@Override
	public void setAsURI(int row, DataKey key, URI value) {
		
	}

	@Override
	public void setAsURL(int row, DataKey key, URL value) {
		int idx = getIndex(row, key);
		data.set(idx, value);	
	}

	@Override
	public void setDataMap(DataMapRead data) {
		
	}

	/**
	 * Call before adding rows: a new count changes getIndex's stride, but cells already stored are
	 * not moved.
	 */
	public void setKeys(DataKeySet keys) {
		dataKeySet = keys;
		columnCount = keys.getCount();
	}
	
	@Override
	public void setLastRefresh(Calendar aDate) {
		
	}

	@Override
	public void setRow(int idxRow, DataMap aRow) {
		
	}

	@Override
	public int setRowCount(int numberOfRows) {
		// Only growth is accepted; a count at or below rowCount, the same count included, throws.
		if( numberOfRows <= rowCount ) 
			throw new RuntimeException( "Rows cannot be deleted on this implementation !" );
		// Not really set to; just ensure there is enough room ...
		// (+1 as internal rows start at '1')
		int capacity = (numberOfRows + 1) * columnCount;
		// Capacity covers rows 0 to numberOfRows, with the +1 reserving the unused row 0: 4 rows
		// of 3 columns need (4+1)*3 = 15 slots.
		data.ensureCapacity( capacity );
        // ensureCapacity leaves size unchanged, so nulls are appended until size reaches capacity;
        // without them set would throw on those slots.
        while (data.size() < capacity) {
            data.add( null );
        }
        rowCount = numberOfRows;
        // Returns the new count, so a caller that needs the first appended row must read
        // getRowCount before calling.
        return numberOfRows;
	}

	@Override
	public void sort(Comparator<DataMap> comparator) {
		
	}

}
