/*
 * Builds and posts the status-bar notifications for a news update, and cancels them by fixed id.
 * dispatchUpdateStarted posts an ongoing progress notification and returns it,
 * dispatchDownloadUpdate moves its bar, and dispatchUpdateComplete replaces it under the same
 * NOTIFY_DOWNLOAD id with a tappable, auto-cancelling message. Posting with an id that is already
 * showing replaces that notification, so each id shows at most one entry at a time.
 */
package bbc.mobile.news.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import bbc.mobile.news.R;
import bbc.mobile.news.util.GlobalSettings;

public class NotifyFactory {

	/**
	 * Ids passed to NotificationManager; they must stay distinct or notifications of different
	 * kinds would replace one another.
	 */
	private static final int NOTIFY_DOWNLOAD = 3;
	
	private static final int NOTIFY_NEWLIST = 2;

	private static final int NOTIFY_UPDATE = 1;
	
	public static void clearAppUpdate(Context context) {
		getNotificationManager(context).cancel(NOTIFY_UPDATE);
	}

	public static void clearDownload(Context context) {
		getNotificationManager(context).cancel(NOTIFY_DOWNLOAD);
	}
	
	public static void clearListUpdate(Context context) {
		getNotificationManager(context).cancel(NOTIFY_NEWLIST);
	}
	
	 /**
	  * Without a custom view, the platform's standard layout is filled through setLatestEventInfo.
	  * With one, the RemoteViews and intent are attached directly and contentText is unused. Both
	  * paths set lights and the current time.
	  */
	 private static Notification createNotification(Context context, PendingIntent contentIntent, String tickerText, String contentText, RemoteViews contentView) {
	Notification notification = new Notification();
 	notification.defaults = Notification.DEFAULT_LIGHTS;	
 	notification.when = System.currentTimeMillis();
	
	if (contentView == null) {
		notification.tickerText = tickerText;
		notification.setLatestEventInfo(context, tickerText, contentText, contentIntent);
	} else {
		notification.tickerText = tickerText;
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
	}
	
	return notification;
	 }
	
	/**
	 * Expects the notification returned by dispatchUpdateStarted, whose custom view holds
	 * R.id.news_progress; reposting under NOTIFY_DOWNLOAD updates it in place. For example,
	 * totalDuration 20 and currentPosition 5 fill a quarter of the bar.
	 */
	public static void dispatchDownloadUpdate(Context context, Notification notification, int totalDuration, int currentPosition) {
		notification.contentView.setProgressBar(R.id.news_progress, totalDuration, currentPosition, false);
		getNotificationManager(context).notify(NOTIFY_DOWNLOAD, notification);
	}
	
	public static void dispatchUpdateComplete(Context context) {
		Intent intent = new Intent();
		// Tapping opens the UK or the worldwide home activity, chosen from the global setting at
		// the moment of posting.
		if (GlobalSettings.isUk()) {
			intent.setClassName(context.getApplicationContext(), "bbc.mobile.news.uk.HomeUkActivity");
		} else {
			intent.setClassName(context.getApplicationContext(), "bbc.mobile.news.ww.HomeWwActivity");
		}
		PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, 0);
		RemoteViews notifyLayout = new RemoteViews(context.getPackageName(), R.layout.notify_complete_layout);
		Notification notification = createNotification(context, contentIntent, context.getString(R.string.notify_news_updated), null, notifyLayout);
		// The layout is edited after createNotification, and this still shows because the
		// notification holds this same RemoteViews object and is posted afterwards.
		notifyLayout.setTextViewText(R.id.news_title, context.getString(R.string.notify_news_updated));
		notification.icon = R.drawable.icon;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		if (GlobalSettings.isNotificationSoundEnabled(context)) {
			// |= keeps the DEFAULT_LIGHTS set by createNotification and adds sound.
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		// Same id as the progress notification, so this replaces it rather than adding a second
		// entry.
		getNotificationManager(context).notify(NOTIFY_DOWNLOAD, notification);
	}
	
	public static Notification dispatchUpdateStarted(Context context, int totalDuration) {
		// Tapping the progress notification sends WORK_UPDATE_PROGRESS to UpdateService under
		// BDL_KEY_UPDATE_CACHE.
		PendingIntent contentIntent = PendingIntent.getService(context.getApplicationContext(), 0, new Intent(context, UpdateService.class).putExtra(UpdateService.BDL_KEY_UPDATE_CACHE, UpdateService.WORK_UPDATE_PROGRESS), 0);
		String statusText = context.getString(R.string.notify_news_updating);
		RemoteViews notifyLayout = new RemoteViews(context.getPackageName(), R.layout.notify_progress_layout);
		Notification notification = createNotification(context, contentIntent, statusText, null, notifyLayout);
		notification.icon = R.drawable.icon;
		// Marked ongoing, so the user cannot swipe it away while the update runs.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notifyLayout.setImageViewResource(R.id.news_icon, notification.icon);
		notifyLayout.setTextViewText(R.id.news_title, statusText);
		// Progress starts at 0 of totalDuration; the caller keeps the returned notification to
		// pass to dispatchDownloadUpdate.
		notifyLayout.setProgressBar(R.id.news_progress, totalDuration, 0, false);
		getNotificationManager(context).notify(NOTIFY_DOWNLOAD, notification);
		return notification;	
	}

	private static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	
}
