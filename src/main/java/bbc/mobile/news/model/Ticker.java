/*
 * Serializable container that keeps ticker items in insertion order in one ArrayList and hands
 * them out by index or as the list itself.
 */
package bbc.mobile.news.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Ticker implements Serializable {
	public final static String TAG = "Ticker";
	
	public static final int TICKER_REQUEST = 102;
	
	private static final long serialVersionUID = -438921195280724844L;
	
	private ArrayList<TickerItem> items = new ArrayList<TickerItem>();
	
	public void addItem(TickerItem item) {
		items.add(item);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public TickerItem getItem(int index) {
		return items.get(index);
	}
	
	/**
	 * Returns the backing list, not a copy, so changes made through it alter this ticker.
	 */
	public ArrayList<TickerItem> getItems() {
		return items;
	}

	public int size() {
		return items.size();
	}
	
}
