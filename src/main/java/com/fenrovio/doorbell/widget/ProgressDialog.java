/*
 * Tracks at most one progress dialog in a static field. Each show method first dismisses and
 * forgets the current dialog, builds a new one from the dialog_progress layout, and sets both
 * window dimensions from DensityUtils.dp2px(context, 130). It then records the dialog in the field
 * and shows it. dismissDialog closes and clears it, and isDialogShowing reports whether the
 * tracked dialog is visible.
 */
package com.fenrovio.doorbell.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.DensityUtils;

public class ProgressDialog {

	private static Dialog dialog;

	public static void dismissDialog() {
		try {
			if (dialog != null) {
				// Any exception from dismiss is swallowed, and it skips the clearing of the field.
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
		}
	}

	public static boolean isDialogShowing(){
		return dialog != null && dialog.isShowing();
	}


		public static void showWithMessage(Activity context, int textId) {
		if (context == null) {
			return;
		}
		dismissDialog();
		// Built on a local reference: an answer on another thread may close (and clear) the last dialog meanwhile.
		Dialog dialog = ProgressDialog.dialog = new Dialog(context, R.style.MyProgressDialog);
		dialog.setCancelable(false);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_progress, null);
		dialog.setContentView(view);

		TextView tv = (TextView) view.findViewById(R.id.progress_tv);
		// A textId of 0 hides the message view.
		if (textId == 0) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(textId);
		}
		Window mWindow = dialog
				.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.height = DensityUtils.dp2px(context, 130);
		lp.width = DensityUtils.dp2px(context, 130);

		mWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

		public static void showCancellable(Activity context, boolean show) {
		if (context == null) {
			return;
		}
		dismissDialog();
		// Built on a local reference: an answer on another thread may close (and clear) the last dialog meanwhile.
		Dialog dialog = ProgressDialog.dialog = new Dialog(context, R.style.MyProgressDialog);
		dialog.setCancelable(false);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_progress, null);
		dialog.setContentView(view);

		Window mWindow = dialog
				.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.height = DensityUtils.dp2px(context, 130);
		lp.width = DensityUtils.dp2px(context, 130);

		mWindow.setAttributes(lp);
		// Here only whether a touch outside closes the dialog depends on show, and the message
		// view keeps whatever the layout gives it.
		dialog.setCanceledOnTouchOutside(show);
		dialog.show();

	}

	public static void showDimmable(Activity context, int textId, Boolean dimEnable) {
		dismissDialog();
		Dialog dialog;
		// dimEnable picks the dim-enabled style; it is a Boolean that is unboxed here, so it must
		// not be null.
		if (dimEnable) {
			dialog = ProgressDialog.dialog = new Dialog(context, R.style.MyProgressDialogDimEnabled);
		} else {
			dialog = ProgressDialog.dialog = new Dialog(context, R.style.MyProgressDialog);
		}

		if (dialog == null) {
			return;
		}

		dialog.setCancelable(false);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_progress, null);
		dialog.setContentView(view);

		TextView tv = (TextView) view.findViewById(R.id.progress_tv);
		if (textId == 0) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(textId);
		}
		Window mWindow = dialog
				.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.height = DensityUtils.dp2px(context, 130);
		lp.width = DensityUtils.dp2px(context, 130);

		mWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}
}
