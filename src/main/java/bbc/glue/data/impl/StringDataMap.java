/*
 * StringDataMap keeps one String slot per key of a DataKeySet, and uses the key's id as the index
 * into its list. Each typed getter reads the raw string through getAsString and converts it,
 * giving null, or the caller's default, when the slot is empty or conversion fails. Each typed
 * setter stores the value's string form, or null. The list is sized to the keyset's count at
 * construction and never grows.
 */
package bbc.glue.data.impl;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.DataMap;
import bbc.glue.utils.BBCLog;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A simple implementation of a DataMap that stores data in a list of Strings.
 *
 */
public class StringDataMap implements DataMap {
	
	/**
	 * Tag passed to BBCLog when logging a size mismatch in the list constructor.
	 */
	private static final String TAG = "StringDataMap";

	/**
	 * The data held in this map, indexed by data key id
	 */
	private ArrayList<String> data = new ArrayList<String>();
	
	/**
	 * the set of data keys handled by this data map
	 */
	private final DataKeySet dataKeySet;

	public StringDataMap(DataKeySet dataKeySet) {
		super();
		// Rejected at once, because getCount below and every later lookup depend on the keyset.
		if (dataKeySet == null) {
			throw new NullPointerException("DataKeySet provided should not be null !");
		}
		this.dataKeySet = dataKeySet;
		final int kCount = dataKeySet.getCount();
		data.ensureCapacity(kCount);
		// ArrayList.set throws for an index at or past size(), and ensureCapacity does not change
		// size(), so one null slot is added per key to make every id settable.
		for (int i = 0; i < kCount; i++) {
			data.add(null);
		}
	}

	/**
	 * Load a DataMap using a DataKeySet
	 * @param dataKeySet
	 * @param array the data to be loaded
	 */
	public StringDataMap(DataKeySet dataKeySet, List<String> array) {
		super();
		if (dataKeySet == null) {
			throw new NullPointerException("DataKeySet provided should not be null !");
		}
		this.dataKeySet = dataKeySet;
		final int kCount = dataKeySet.getCount();
		// The list must match the keyset exactly: a keyset of 3 keys with a list of 2 strings is
		// logged and then throws.
		if (array.size() != kCount) {
			BBCLog.ee(TAG, "StringDataMap(): Inbound array list has an invalid size: expected: %d, actual=%d", kCount, array.size());
			throw new RuntimeException("Inbound array list has an invalid size: "+array.size());
		}
		data.ensureCapacity(kCount);
		// Each element is copied into this map's own list, so later setters here do not write into
		// the list that was passed in.
		for (int i = 0; i < kCount; i++) {
			data.add(array.get(i));
		}
	}

	/** {@inheritDoc} */
	@Override
	public Boolean getAsBoolean(DataKey dataKey) {
		String sData = getAsString(dataKey);
		if (sData == null) {
			return null;
		}
		// Only "true" matches, in any case and with surrounding whitespace ignored, so " TRUE "
		// gives true and "yes" or "1" gives false.
		Boolean b = sData.trim().equalsIgnoreCase("true");
		return b;
	}

	/** {@inheritDoc} */
	@Override
	public boolean getAsBoolean(DataKey dataKey, boolean defaultValue) {
		// The default is used only for an empty slot, because the boxed getter returns non-null
		// for any stored string.
		Boolean b = getAsBoolean(dataKey);
		if (b == null) {
			return defaultValue;
		}
		return b.booleanValue();
	}

	/** {@inheritDoc} */
	@Override
	public Calendar getAsCalendar(DataKey dataKey) {
		String sData = getAsString(dataKey);
		if (sData == null) {
			return null;
		}
		// by default the calendar is set to the curent date and time
		Calendar c = Calendar.getInstance();
		return c;
	}

	/** {@inheritDoc} */
	@Override
	public double getAsDouble(DataKey dataKey, double defaultValue) {
		// Null from either an empty slot or an unparsable string falls back to the default.
		Double d =  getAsDouble(dataKey);
		if (d == null) {
			return defaultValue;
		}
		return d.doubleValue();
	}

	/** {@inheritDoc} */
	@Override
	public Double getAsDouble(DataKey dataKey) {
		String sData = getAsString(dataKey);
		if (sData == null) {
			return null;
		}
		try {
			Double d = Double.valueOf(sData);
			return d;
		} 
		catch (NumberFormatException e) {
			return null;
		}
	}

	/** {@inheritDoc} */
	@Override
	public float getAsFloat(DataKey dataKey, float defaultValue) {
		Float f =  getAsFloat(dataKey);
		if (f == null) {
			return defaultValue;
		}
		return f.floatValue();
	}

	/** {@inheritDoc} */
	@Override
	public Float getAsFloat(DataKey dataKey) {
		String sData = getAsString(dataKey);
		if (sData == null) {
			return null;
		}
		try {
			Float f = Float.valueOf(sData);
			return f;
		} 
		catch (NumberFormatException e) {
			return null;
		}
	}

	/** {@inheritDoc} */
	@Override
	public int getAsInteger(DataKey dataKey, int defaultValue) {
		// Reads the slot directly instead of delegating to the boxed getter. Integer.valueOf
		// rejects surrounding whitespace and decimals, so " 5" or "5.0" returns the default.
		String sData = getAsString(dataKey);
		if (sData == null) {
			return defaultValue;
		}
		try {
			Integer f = Integer.valueOf(sData);
			return f;
		} 
		catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** {@inheritDoc} */
	@Override
	public Integer getAsInteger(DataKey dataKey) {
		String sData = getAsString(dataKey);
		if (sData == null) {
			return null;
		}
		try {
			Integer f = Integer.valueOf(sData);
			return f;
		} 
		catch (NumberFormatException e) {
			return null;
		}
	}

	/** {@inheritDoc} */
	@Override
	public long getAsLong(DataKey dataKey, long defaultValue) {
		Long l =  getAsLong(dataKey);
		if (l == null) {
			return defaultValue;
		}
		return l.longValue();
	}

	/** {@inheritDoc} */
	@Override
	public Long getAsLong(DataKey dataKey) {
		String sData = getAsString(dataKey);
		if (sData == null) {
			return null;
		}
		try {
			Long l = Long.valueOf(sData);
			return l;
		} 
		catch (NumberFormatException e) {
			return null;
		}
	}

	/** {@inheritDoc} */
	@Override
	public String getAsString(DataKey dataKey) {
		if (dataKey == null) {
			throw new NullPointerException("dataKey should not be null !");
		}
		// The key id is the list index, so an id outside 0 to count-1 throws
		// IndexOutOfBoundsException.
		String s = data.get(dataKey.getId());
		return s;
	}

	/** {@inheritDoc} */
	@Override
	public String getAsString(DataKey dataKey, String defaultValue) {
		// There is no explicit null check here, so a null key fails with a NullPointerException
		// from getId.
		String s = data.get(dataKey.getId());
		if (s == null) {
			return defaultValue;
		}
		return s;
	}

	/** {@inheritDoc} */
	@Override
	public URI getAsURI(DataKey dataKey) {
		String sData = getAsString(dataKey);
		if (sData == null) {
			return null;
		}
		try {
			URI u = new URI(sData);
			return u;
		} catch (URISyntaxException e) {
			// A bad URI prints its stack trace and yields null, while getAsURL below returns null
			// without printing.
			e.printStackTrace();
			return null;
		}
	}

	/**{@inheritDoc}*/
	@Override 
	public URL getAsURL(DataKey dataKey) { 
		String sData = getAsString(dataKey);
		if (sData == null) {
			return null;
		}
		try { 
			URL u = new URL(sData);
			return u;
		} 
		catch (MalformedURLException e) { 
			return null;
		} 
	}

	/**{@inheritDoc}*/
	@Override 
	public DataKeySet getKeys() {
		// Returns the keyset instance given at construction.
		return dataKeySet;
	}

	/**{@inheritDoc}*/
	@Override 
	public void setAsBoolean(DataKey dataKey, Boolean value) {
		// A null value empties the slot, so the typed getters then return null or the default.
		if (value == null) {
			data.set(dataKey.getId(), null);
		}
		else {
			data.set(dataKey.getId(), value.toString());
		}
	}

	/**{@inheritDoc}*/
	@Override 
	public void setAsCalendar(DataKey dataKey, Calendar calendar) {
		if (calendar == null) {
			data.set(dataKey.getId(), null);
		}
		else {
			data.set(dataKey.getId(), calendar.toString());
		}
	}

	/**{@inheritDoc}*/
	@Override 
	public void setAsDouble(DataKey dataKey, Double value) {
		if (value == null) {
			data.set(dataKey.getId(), null);
		}
		else {
			data.set(dataKey.getId(), value.toString());
		}
	}

	/**{@inheritDoc}*/
	@Override 
	public void setAsFloat(DataKey dataKey, Float value) {
		if (value == null) {
			data.set(dataKey.getId(), null);
		}
		else {
			data.set(dataKey.getId(), value.toString());
		}
	}

	/**{@inheritDoc}*/
	@Override 
	public void setAsInteger(DataKey dataKey, Integer value) {
		if (value == null) {
			data.set(dataKey.getId(), null);
		}
		else {
			data.set(dataKey.getId(), value.toString());
		}
	}

	/**{@inheritDoc}*/
	@Override 
	public void setAsLong(DataKey dataKey, Long value) {
		if (value == null) {
			data.set(dataKey.getId(), null);
		}
		else {
			data.set(dataKey.getId(), value.toString());
		}
	}

	/**{@inheritDoc}*/
	@Override 
	public void setAsString(DataKey dataKey, String value) {
		// Stores the string unchanged, null included, without conversion.
		data.set(dataKey.getId(), value);
	}

	/**{@inheritDoc}*/
	@Override 
	public void setAsURI(DataKey dataKey, URI uri) {
		if (uri == null) {
			data.set(dataKey.getId(), null);
		}
		else {
			data.set(dataKey.getId(), uri.toString());
		}
	}

	/**{@inheritDoc}*/
	@Override 
	public void setAsURL(DataKey dataKey, URL url) {
		if (url == null) {
			data.set(dataKey.getId(), null);
		}
		else {
			data.set(dataKey.getId(), url.toString());
		}
	}

	@Override
	public String toString() {
		// Prints the slots in key-id order, with empty slots shown as null.
		return "StringDataMap [data=" + data + "]";
	}
}
