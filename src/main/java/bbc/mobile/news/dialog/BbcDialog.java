/*
 * Base dialog with the contextMenu style, no title bar and the given layout, closed by touches
 * outside it. By default it also dismisses itself as soon as its window loses focus;
 * setDismissOnLoseFocus(false) restores the normal Dialog focus handling.
 */
package bbc.mobile.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import bbc.mobile.news.R;

public class BbcDialog extends Dialog {

	private boolean dismissOnLoseFocus = true;

	public BbcDialog(final Context context, final int layoutId) {
		super(context, R.style.contextMenu);

		setCanceledOnTouchOutside(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(layoutId);
	}

	public boolean onSearchRequested() {
		return true;
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		if (dismissOnLoseFocus) {
			if (!hasFocus) {
				dismiss();
			}
		} else {
			super.onWindowFocusChanged(hasFocus);
		}
	}

	public void setDismissOnLoseFocus(boolean dismissOnLoseFocus) {
		this.dismissOnLoseFocus = dismissOnLoseFocus;
	}
}
