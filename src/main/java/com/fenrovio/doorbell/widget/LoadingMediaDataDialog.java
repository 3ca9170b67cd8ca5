/*
 * Shows a single modal progress dialog, held in a static field, with an optional message. show
 * dismisses any open dialog before building a new one, so at most one is referenced at a time, and
 * dismissDialog closes and forgets it.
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

public class LoadingMediaDataDialog {
    private static Dialog dialog;

    public static void dismissDialog() {
        // Any exception from dismiss is swallowed, and the field then still holds the dialog until
        // the next show replaces it.
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null activity makes this a no-op, and a strResId of 0 hides the text view. The window is
     * sized to 130 dp square, and neither back presses nor outside touches cancel it.
     */
    public static void show(Activity activity, int strResId) {//strResId =0 不显示
        if (activity == null) {
            return;
        }
        dismissDialog();
        dialog = new Dialog(activity, R.style.MyProgressDialog);
        dialog.setCancelable(false);
        View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_progress, null);
        dialog.setContentView(rootView);
        TextView progress_tv = rootView.findViewById(R.id.progress_tv);
        if (strResId == 0) {
            progress_tv.setVisibility(View.GONE);
        } else {
            progress_tv.setText(strResId);
        }
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = DensityUtils.dp2px(activity, 130);
        lp.width = DensityUtils.dp2px(activity, 130);
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

}
