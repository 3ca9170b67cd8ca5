/*
 * Handles the confirm button of a dialog. It closes the dialog and shows a loading indicator.
 * After 500 ms it hides the indicator and starts a MAIN intent with the HOME category from the
 * fragment. The delay runs on the fragment's shared handler, so that handler must exist before
 * this listener fires.
 */
package com.fenrovio.doorbell.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.ProgressDialog;

class MainDeviceListFrag$16 implements DialogInterface.OnClickListener {
    AlertDialog dialog;
    MainDeviceListFrag fragment;

    MainDeviceListFrag$16(MainDeviceListFrag fragment, AlertDialog dialog) {
      this.fragment = fragment;
      this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
      this.dialog.dismiss();
      ProgressDialog.showWithMessage(this.fragment.getActivity(), R.string.loading);
      // Sends the user to the home screen after a short delay
      this.fragment.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              // The indicator is closed inside the delayed task, so it stays visible for the full
              // 500 ms wait.
              ProgressDialog.dismissDialog();
              Intent intent = new Intent("android.intent.action.MAIN");
              intent.setFlags(268435456);
              intent.addCategory("android.intent.category.HOME");
              fragment.startActivity(intent);
            }
          },  500L);
    }
  }
