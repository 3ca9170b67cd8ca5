package com.fenrovio.doorbell.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fenrovio.doorbell.R;

/**
 * The progress dialog of the payment screens, kept apart from ProgressDialog so that a purchase
 * in progress and a page load don't close each other's dialog.
 */
public class ProgressDialogForPayment {

	private static Dialog dialog;

	public static boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public static void dismiss() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
		}
	}

	public static void show(Activity context, int textId) {
		if (context == null) {
			return;
		}
		dismiss();
		dialog = new Dialog(context, R.style.MyProgressDialog);
		dialog.setCancelable(false);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_progress, null);
		dialog.setContentView(view);
		((TextView) view.findViewById(R.id.progress_tv)).setText(textId);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
