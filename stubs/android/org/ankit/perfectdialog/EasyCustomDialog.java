/*
 * Small working replacement for the perfect-dialog library (no registry serves it): build() shows
 * a real dialog with the title, the subtitle and two buttons that run the given listeners.
 */
package org.ankit.perfectdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class EasyCustomDialog {

	public static class Builder {
		Activity activity;
		String title, subTitle, positiveBtnText, negativeBtnText;
		EasyCustomDialogListener confirmListener, cancelListener;

		public Builder(Activity activity, String title) {
			this.activity = activity;
			this.title = title;
		}

		public Builder setSubTitle(String subTitle) {
			this.subTitle = subTitle;
			return this;
		}

		public Builder setPositiveBtnText(String text) {
			positiveBtnText = text;
			return this;
		}

		public Builder setNegativeBtnText(String text) {
			negativeBtnText = text;
			return this;
		}

		public Builder onConfirm(EasyCustomDialogListener listener) {
			confirmListener = listener;
			return this;
		}

		public Builder onCancel(EasyCustomDialogListener listener) {
			cancelListener = listener;
			return this;
		}

		public AlertDialog build() {
			return new AlertDialog.Builder(activity).setTitle(title).setMessage(subTitle)
					.setPositiveButton(positiveBtnText, run(confirmListener))
					.setNegativeButton(negativeBtnText, run(cancelListener)).show();
		}

		private DialogInterface.OnClickListener run(final EasyCustomDialogListener listener) {
			return new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null)
						listener.execute();
				}
			};
		}
	}
}
