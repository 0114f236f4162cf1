/*
 * Builds and shows two confirmation dialogs, both with the device-default minimum-width dialog
 * theme. The exit prompt offers rating, leaving and a more-apps listing. The save prompt offers
 * saving or finishing the screen. Each button makes exactly one call, and neither dialog is kept
 * after show().
 */
package com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.ContextThemeWrapper;

import com.zalnevan.SaveFragment;
import com.calbetia.pic.funia.frames.R;

public class Alert {
	public static void exitAlert(final Activity activity) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				new ContextThemeWrapper(activity,
						android.R.style.Theme_DeviceDefault_Dialog_MinWidth));
		dialog.setTitle(R.string.exit_alert_title);
		dialog.setMessage(R.string.exit_alert_string);
		// Labelled "Rate" but placed in the negative slot, so its position follows the platform's
		// button order.
		dialog.setNegativeButton("Rate", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AUtils.rate(activity);
			}
		});
		dialog.setPositiveButton("Exit", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		dialog.setNeutralButton("More", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listing is looked up by StaticUtils.publisherName.
				AUtils.moreapps(activity, StaticUtils.publisherName);
			}
		});
		dialog.show();
	}

	/**
	 * The fragment must be attached when this runs, because getActivity() returns null for a
	 * detached fragment and the builder needs its context.
	 */
	public static void saveAlert(final SaveFragment saveFragment) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				new ContextThemeWrapper(saveFragment.getActivity(),
						android.R.style.Theme_DeviceDefault_Dialog_MinWidth));
		// Reuses the exit dialog's title string, and only the message differs.
		dialog.setTitle(R.string.exit_alert_title);
		dialog.setMessage(R.string.save_alert_info_text);
		dialog.setNegativeButton("New Frame", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// "New Frame" closes the hosting activity without saving. Dismissing the dialog
				// some other way calls nothing.
				saveFragment.getActivity().finish();
			}
		});
		dialog.setPositiveButton("Save", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveFragment.saveMethod();
			}
		});
		dialog.show();
	}
}
