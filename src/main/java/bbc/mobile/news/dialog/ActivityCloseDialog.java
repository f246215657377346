/*
 * Offers two ways to show a title-and-message prompt that can close the calling activity. The
 * constructor builds a custom, non-cancelable BbcDialog in which OK only dismisses and Cancel
 * finishes the activity when shouldCloseActivity is set. showStaticSystemDialog instead builds a
 * platform AlertDialog in which both the OK button and a cancel finish the activity under the same
 * flag.
 */
package bbc.mobile.news.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import bbc.mobile.news.R;

public class ActivityCloseDialog extends BbcDialog {

	public ActivityCloseDialog(final Activity activity, final String pTitleText,
			final String pMessageText, final boolean shouldCloseActivity) {
		super(activity, R.layout.connection_dialog);

		setContentView(R.layout.connection_dialog);

		final TextView title = (TextView) findViewById(R.id.title);
		final TextView message = (TextView) findViewById(R.id.message);
		title.setText(pTitleText);
		message.setText(pMessageText);
		// Ok button

		
		
		final Button okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				ActivityCloseDialog.this.dismiss();
			}
		});

		// Cancel button
		final Button cancelButton = (Button) findViewById(R.id.cancel);
		// Cancel does not dismiss the dialog itself, so when shouldCloseActivity is false this
		// click has no effect.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				if (shouldCloseActivity) {
					try{
						activity.finish();	
					}catch (WindowManager.BadTokenException e) {
						e.printStackTrace();
					}
					
				}
			}
		});

		setCancelable(false);
	}

	public static void showStaticSystemDialog(final Activity activity,
			final String pTitleText, final String pMessageText,
			final boolean shouldCloseActivity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(pTitleText);
		builder.setMessage(pMessageText);
		builder.setCancelable(false);

		// Ok button
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface pDialog,
					final int pWhich) {
				if (shouldCloseActivity) {
					activity.finish();
				}
			}
		});

		// The builder is non-cancelable, so this listener runs only when the dialog is cancelled
		// by other means, such as a cancel() call.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(final DialogInterface pDialog) {
				if (shouldCloseActivity) {
					activity.finish();
				}
			}

		});

		final AlertDialog alert = builder.create();
		// If the window manager throws BadTokenException because the activity's window can no
		// longer host a dialog, the exception is printed and the dialog is not shown.
		try {
			alert.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returning true without starting a search keeps the search key from opening search over the
	 * dialog.
	 */
	public boolean onSearchRequested() {
		return true;
	}
}
