/*
 * Shows a maintenance notice as an AlertDialog whose one OK button dismisses it;
 * setMaintenanceInfo sets the title and joins the two times as given into a "start - end" message.
 */
package com.fenrovio.doorbell.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.fenrovio.doorbell.R;

/**
 * The server's notice: a maintenance window, with its start and end time.
 */
public class DialogUpgrades extends AlertDialog {

    public DialogUpgrades(Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, context.getString(R.string.OK), (dialog, which) -> dismiss());
    }

    public void setMaintenanceInfo(String title, String startTime, String endTime) {
        setTitle(title);
        setMessage(startTime + " - " + endTime);
    }
}
