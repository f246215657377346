/*
 * Reacts to each broadcast it receives by rereading the connectivity status, recording when the
 * connection began, then starting an asynchronous policy refresh. The intent's contents are not
 * inspected.
 */
package bbc.mobile.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bbc.glue.data.CalendarHolder;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.impl.ServiceConstants;
import bbc.glue.utils.BBCLog;
import bbc.mobile.news.webclient.PolicyManager;

import java.util.Calendar;

public class ConnectivityReceiver extends BroadcastReceiver {

	private static final String TAG = "ConnectivityReceiver";

	private void updateConnectedSince() {
		// get state of sensor
		final boolean connected = DI.getAsStatusScanner(ServiceConstants.CONNECTIVITY_STATUS).readAsBoolean();
		BBCLog.ii(TAG, "updateConnectedSince(): connected=%s", connected);

		// update ServiceConnectedSince sensor
		final CalendarHolder cal = DI.getAsCalendarHolder(ServiceConstants.CONNECTED_SINCE);
		// When connected this stores the current time; when not, it clears the value to null, so
		// no start time is held while offline.
		cal.setAsCalendar(connected ? Calendar.getInstance() : null);

		// refresh policy
		PolicyManager.asyncRefresh();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		updateConnectedSince();

	}

}
