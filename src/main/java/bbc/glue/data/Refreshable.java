package bbc.glue.data;

import java.util.Calendar;

/**
 * Refreshable instance are holder whose content can be
 * refreshed from some backend storage.
 * Using this interface give a way to retrieve information about 
 * the last date/time the content have been updated. 
 **/
public interface Refreshable {

	/**
	 * Retrieve the Date object representing the last refresh made
	 * for the current data.
	 **/    
	public Calendar getLastRefresh();
	
	/**
	 * Set the Date object representing the last refresh made
	 * for the current data.
	 * 
	 * LAst Refresh might be ignored if not supported by the
	 * current Refreshable implementation.
	 * 
     * @param aDate
              Date time presumably representing the last refresh date
              made for the current data.
	 **/ 
	public void setLastRefresh(Calendar aDate);
	
}
