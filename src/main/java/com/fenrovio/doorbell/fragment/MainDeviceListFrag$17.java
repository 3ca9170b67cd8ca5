/*
 * Click listener that only dismisses an alert dialog; the fragment passed to the constructor is
 * not kept.
 */
package com.fenrovio.doorbell.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

class MainDeviceListFrag$17 implements DialogInterface.OnClickListener {
    AlertDialog dialog;

    MainDeviceListFrag$17(MainDeviceListFrag fragment, AlertDialog dialog) {
      this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
      this.dialog.dismiss();
    }
  }
