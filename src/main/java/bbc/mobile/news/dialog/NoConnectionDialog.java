/*
 * Shows a no-connection style prompt, either as a custom Dialog using dialogStyle or, through
 * showStaticSystemDialog, as a platform AlertDialog. In the custom dialog OK dismisses, and Cancel
 * finishes the activity only when shouldCloseActivity is set. In the AlertDialog, both OK and a
 * cancel finish the activity under that flag. Both forms are non-cancelable.
 */
package bbc.mobile.news.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import bbc.mobile.news.R;

public class NoConnectionDialog extends Dialog {

	public NoConnectionDialog(final Activity activity, final String pTitleText,
			final String pMessageText, final boolean shouldCloseActivity) {
		// Extends Dialog directly rather than BbcDialog, so it does not get BbcDialog's
		// dismiss-on-focus-loss or outside-touch behaviour.
		super(activity, R.style.dialogStyle);

		setContentView(R.layout.connection_dialog);

		final TextView title = (TextView) findViewById(R.id.title);
		final TextView message = (TextView) findViewById(R.id.message);
		title.setText(pTitleText);
		message.setText(pMessageText);
		// Ok button

		
		
		final Button okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				NoConnectionDialog.this.dismiss();
			}
		});

		// Cancel button
		final Button cancelButton = (Button) findViewById(R.id.cancel);
		// Leaves the dialog open, so when shouldCloseActivity is false this click does nothing.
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

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(final DialogInterface pDialog) {
				if (shouldCloseActivity) {
					activity.finish();
				}
			}

		});

		final AlertDialog alert = builder.create();
		try {
			// Showing over an activity whose window token is gone throws BadTokenException, which
			// is printed rather than propagated.
			alert.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}
}
