/*
 * Runnable run on the UI thread that shows an AlertDialog titled with the given string resource
 * and a single OK button handled by DialogDismissListener; resultCode holds that string resource
 * id.
 */
package com.fenrovio.doorbell.activity;

import android.app.AlertDialog;

import com.fenrovio.doorbell.R;

class ResultDialogTask implements Runnable {
	final AddDeviceList activity;
	final int resultCode;

	ResultDialogTask(AddDeviceList activity, int resultCode) {
		this.activity = activity;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle(resultCode);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.OK), new DialogDismissListener(this, dialog));
		dialog.show();
	}
}
