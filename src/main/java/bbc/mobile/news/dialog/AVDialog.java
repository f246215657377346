/*
 * Builds and shows a dialog listing audio and video items, one inflated row per item, with thin
 * black dividers between rows. Tapping a row starts VideoActivity in a new task and passes the
 * item's content URL, a counter name derived from its title, and whether the item is audio or
 * video. The constructor only stores its arguments; show does all the view work. show needs the
 * context to be an Activity, because it reads display metrics through the activity's window
 * manager.
 */
package bbc.mobile.news.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import bbc.mobile.news.R;
import bbc.mobile.news.VideoActivity;
import bbc.mobile.news.model.AvItem;

import java.util.ArrayList;

public class AVDialog {

	Context context;
	ArrayList<AvItem> items;
	String title;

	public AVDialog(final Context context, final String title, final ArrayList<AvItem> items) {
		this.context = context;
		this.items = items;
		this.title = title;
	}

	private View createItem(final AvItem item) {
		final View view;
		// Items whose medium is VIDEO get the video row layout; any other medium, audio included,
		// gets the audio row.
		if (item.getMedium() == AvItem.VIDEO) {
			view = View.inflate(context, R.layout.av_dialog_video_item, null);
		} else {
			view = View.inflate(context, R.layout.av_dialog_audio_item, null);
		}
		final TextView descriptionField = (TextView) view.findViewById(R.id.description);
		descriptionField.setText(item.getmTitle());

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {
				final String strContext = "news.avdialog.media_asset";
				// Lowercases the title and turns spaces into underscores, so the title 'Top
				// Stories' gives news.avdialog.media_asset.top_stories.page.
				final String counterName = new StringBuilder(strContext).append(".").append(item.getmTitle().toLowerCase()).append(".page").toString().replace(' ', '_');
				final Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(view.getContext(), VideoActivity.class);
				intent.putExtra("playlistUrl", item.getContent());
				intent.putExtra("isPlaylistUrl", false);
				intent.putExtra("counterName", counterName);
				final String mediaType;
				if (item.getMedium() == AvItem.AUDIO) {
					mediaType = "audio";
				} else {
					mediaType = "video";
				}
				intent.putExtra("mediaType", mediaType);
				view.getContext().startActivity(intent);
			}
		});

		return view;
	}

	public void show() {
		final BbcDialog dialog = new BbcDialog(context, R.layout.av_dialog_container);

		final TextView titleField = (TextView) dialog.findViewById(R.id.title);
		titleField.setText(title);

		final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.items);

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Converts one density-independent pixel to pixels and rounds up, so the divider is never
		// zero pixels thick; at density 1.5 this gives ceil(1.5) = 2.
		final int height = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics));

		for (int i = 0; i < items.size(); ++i) {
			layout.addView(createItem(items.get(i)));

			// Dividers go only between rows, so three items give item, divider, item, divider,
			// item.
			if (i != items.size() - 1) {
				final View divider = new View(context);
				divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
				divider.setBackgroundColor(Color.BLACK);
				layout.addView(divider);
			}
		}

		dialog.show();
	}
}
