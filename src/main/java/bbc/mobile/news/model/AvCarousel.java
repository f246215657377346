/*
 * Keeps an ordered, growable list of AvItem entries, filled through addItem and read back by
 * position or as a whole list.
 */
package bbc.mobile.news.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AvCarousel implements Serializable {

	private static final long serialVersionUID = -7954058789643146871L;
		
	public static final String TAG = "AvCarousel";
	
	private ArrayList<AvItem> items;
	
	public AvCarousel()
	{
		items = new ArrayList<AvItem>();
	}
	
	public void addItem(AvItem item) {
		items.add(item);
	}

	@Override
	protected void finalize() throws Throwable {
		
		super.finalize();
		
	}	
	
	public AvItem getItem(int index) {
		return items.get(index);
	}
	
	/**
	 * Returns the backing list itself, so changes made through it alter this carousel.
	 */
	public ArrayList<AvItem> getItems() {
		return items;
	}
	
	public int size()
	{
		return items.size();
	}
}
