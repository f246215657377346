package bbc.mobile.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bbc.mobile.news.service.UpdateService;
import bbc.mobile.news.util.GlobalSettings;

/**
 *
 * @brief		receives device boot event on APK activation.
 * 				starts updateservice after boot.
 *
 */
public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = "BBC_Update_Service:BootReceiver";
	
	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

        // Boot starts the update service only while updates are enabled in settings; otherwise the
        // broadcast is ignored.
        if (GlobalSettings.isUpdatesEnabled(context)) {
            context.startService(UpdateService.createStartIntent(context, UpdateService.class, UpdateService.WORK_BOOT_RECEIVED));
        }
	}
	
}
