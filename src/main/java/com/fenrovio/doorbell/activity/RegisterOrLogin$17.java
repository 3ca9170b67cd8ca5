package com.fenrovio.doorbell.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class RegisterOrLogin$17 implements DialogInterface.OnClickListener {
    AlertDialog dialog;

    @Override
    public void onClick(final DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
    }
}
