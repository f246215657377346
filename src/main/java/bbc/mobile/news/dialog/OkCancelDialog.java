/*
 * Non-cancelable BbcDialog with caller-supplied title, message and button labels, which reports
 * the user's choice through OkCancelInterface. Each button dismisses the dialog first and then
 * calls the matching caller method, so the dialog is already dismissed when the callback runs.
 */
package bbc.mobile.news.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bbc.mobile.news.R;

public class OkCancelDialog extends BbcDialog{
	
	/**
	 * Callback pair: one call per button tap, onDialogOk for OK and onDialogCancel for Cancel.
	 * Dismissal by focus loss or an outside touch calls neither.
	 */
	public static interface OkCancelInterface{
		public void onDialogOk();
		public void onDialogCancel();
	}
	
	public OkCancelDialog(final Context context, final OkCancelInterface caller, final String pTitleText,
			final String pMessageText, final String okText, final String cancelText) {
		
		super(context, R.layout.connection_dialog);

		final TextView title = (TextView) findViewById(R.id.title);
		final TextView message = (TextView) findViewById(R.id.message);
		title.setText(pTitleText);
		message.setText(pMessageText);
		// Ok button

		
		
		final Button okButton = (Button) findViewById(R.id.ok);
		okButton.setText(okText);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				OkCancelDialog.this.dismiss();
				caller.onDialogOk();
				
			}
		});

		// Cancel button
		final Button cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setText(cancelText);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				OkCancelDialog.this.dismiss();
				caller.onDialogCancel();
			}
		});

		setCancelable(false);
	}
	
	public boolean onSearchRequested() {
		return true;
	}

}
