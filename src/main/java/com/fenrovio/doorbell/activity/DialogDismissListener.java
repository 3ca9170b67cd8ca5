/*
 * Handles the OK button of the result dialog: it dismisses the dialog and closes the AddDeviceList
 * screen only when the dialog showed the share-added success message.
 */
package com.fenrovio.doorbell.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenrovio.doorbell.R;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final ResultDialogTask resultTask;
	final AlertDialog dialog;

	DialogDismissListener(ResultDialogTask task, AlertDialog dialog) {
		resultTask = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
		if (R.string.devices_share_add_success == resultTask.resultCode)
			resultTask.activity.finish();
	}
}
