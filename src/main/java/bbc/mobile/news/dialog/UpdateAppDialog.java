/*
 * Prompts the user to update the app with a non-cancelable AlertDialog. Its Download now button
 * opens a market search for this application's package, taken from DI. When some activity can
 * handle the market URI, it is started and the calling activity finished; otherwise a second alert
 * reports that the market is missing and finishes the activity on OK. Cancel finishes the activity
 * when Flash is not installed or when shouldCloseActivity is set.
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

import bbc.glue.ioc.DI;
import bbc.mobile.news.helper.FlashUtils;

import java.util.List;

public class UpdateAppDialog {

	public static void show(final Activity activity, final String titleText,
			final String messageText, final boolean shouldCloseActivity) {

		final String applicationPackage = DI.getApplicationPackage();

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(titleText);
		builder.setMessage(messageText);
		builder.setCancelable(false);

		builder.setPositiveButton("Download now",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface pDialog,
							final int pWhich) {
						final Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://search?q=pname:"
										+ applicationPackage));
						final PackageManager packageManager = activity
								.getPackageManager();
						final List<ResolveInfo> list = packageManager
								.queryIntentActivities(intent,
										PackageManager.MATCH_DEFAULT_ONLY);

						if (list.size() > 0) {
							try{

								// finish() is inside the try, so if starting the market activity
								// throws ActivityNotFoundException, the calling activity stays
								// open.
								activity.startActivityForResult(intent, 0);
								activity.finish();
							}catch (ActivityNotFoundException e) {
								// TODO: handle exception
							}
							return;
						} else {
							// no android market
							// show alert
							final AlertDialog.Builder builder = new AlertDialog.Builder(
									activity);
							builder.setTitle("Android Market not found");
							final String message = "Please go to your device's app market to complete this update.";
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
						// The activity closes if Flash is missing or if shouldCloseActivity is
						// set; when neither holds, Cancel only dismisses the alert.
						if (!FlashUtils.isFlashInstalled(activity)) {
							activity.finish();
						}

						if (shouldCloseActivity) {
							activity.finish();
						}
					}
				});

		final AlertDialog alert = builder.create();
		try {
			// A BadTokenException on show is printed and the prompt is skipped.
			alert.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}
}
