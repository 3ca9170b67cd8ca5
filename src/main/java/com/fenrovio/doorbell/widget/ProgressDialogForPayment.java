/*
 * Three static calls that each forward to ProgressDialog, so the payment screens and all other
 * screens share one dialog state.
 */
package com.fenrovio.doorbell.widget;

import android.app.Activity;

/**
 * The progress dialog as the payment screens name it: the app's one {@link ProgressDialog}.
 */
public class ProgressDialogForPayment {

	public static boolean isShowing() {
		return ProgressDialog.isDialogShowing();
	}

	public static void dismiss() {
		ProgressDialog.dismissDialog();
	}

	public static void show(Activity context, int textId) {
		ProgressDialog.showWithMessage(context, textId);
	}
}
