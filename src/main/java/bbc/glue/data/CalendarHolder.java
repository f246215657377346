/*
 * Gets and sets one Calendar value held by an implementing object.
 */
package bbc.glue.data;

import java.util.Calendar;

public interface CalendarHolder {
	Calendar getAsCalendar();
	void setAsCalendar(Calendar calendar);
}
