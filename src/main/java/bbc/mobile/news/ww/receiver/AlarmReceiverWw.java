/*
 * Turns every received broadcast into a wakeful start of UpdateService with the
 * WORK_ALARM_RECEIVED work code. The lock is taken inside sendWakefulWork before onReceive
 * returns.
 */
package bbc.mobile.news.ww.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bbc.mobile.news.service.UpdateService;
import bbc.mobile.news.service.WakefulIntentService;

/**
 *
 * @brief		receives the repeating update alarm of the worldwide app.
 * 				hands the work to the updateservice under its wakelock.
 *
 */
public class AlarmReceiverWw extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		WakefulIntentService.sendWakefulWork(context,
				UpdateService.createStartIntent(context, UpdateService.class, UpdateService.WORK_ALARM_RECEIVED));
	}

}
