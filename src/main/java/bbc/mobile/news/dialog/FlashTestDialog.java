/*
 * Shows a non-cancelable prompt saying Flash is missing, after resetting the FlashUtils flash
 * test. Download now opens a market search for the Flash package when some activity can handle
 * that market URI, then finishes the calling activity. If no activity can handle it, a second
 * alert says the market was not found and finishes the activity when its OK is tapped. Cancel
 * finishes the activity straight away.
 */
package bbc.mobile.news.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.WindowManager;

import bbc.mobile.news.helper.FlashUtils;

import java.util.List;

public class FlashTestDialog {

	public static void show(final Activity activity) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		FlashUtils.resetFlashTest();

		builder.setTitle("Flash is not installed");
		final String message = "You need to "
				+ "install Adobe Flash Player 10.1 or higher to play BBC iPlayer programmes.";
		builder.setMessage(message);
		builder.setCancelable(false);

		builder.setPositiveButton("Download now",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface pDialog,
							final int pWhich) {
						final String packageName = "com.adobe.flashplayer";
						final Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://search?q=pname:"
										+ packageName));
						final PackageManager packageManager = activity
								.getPackageManager();
						// queryIntentActivities with MATCH_DEFAULT_ONLY lists the activities that
						// can take this market: URI; an empty list is treated as no app market on
						// the device.
						final List<ResolveInfo> list = packageManager
								.queryIntentActivities(intent,
										PackageManager.MATCH_DEFAULT_ONLY);

						if (list.size() > 0) {
							try{
								activity.startActivityForResult(intent, 0);
							}catch (ActivityNotFoundException e) {
								// TODO: handle exception
							}
							
							// Runs whether or not the market activity started, so the calling
							// activity closes in both cases.
							activity.finish();
						} else {
							// no android market
							// show alert
							final AlertDialog.Builder builder = new AlertDialog.Builder(
									activity);
							builder.setTitle("Android Market not found");
							final String message = "Please go to your device's app market and "
									+ "install Adobe Flash Player 10.1 or higher to play BBC iPlayer programmes.";
							builder.setMessage(message);
							builder.setPositiveButton(
									"OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface pDialog,
												final int pWhich) {
											activity.finish();
										}
									});
							final AlertDialog alert = builder.create();
							alert.show();
						}
					}
				});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface pDialog,
							final int pWhich) {
						activity.finish();
					}
				});

		final AlertDialog alert = builder.create();
		// If showing over a window that can no longer take dialogs throws BadTokenException, the
		// exception is printed and nothing is shown.
		try {
			alert.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}
}
