/*
 * Shows one fixed-size, non-cancelable dialog that displays a Wi-Fi name and password for the user
 * to check. Its cancel button closes it, and its go button hands control to a ConfirmClick
 * callback. The dialog and callback live in static fields, so at most one such dialog is tracked,
 * and each showWiFiInfo call replaces the previous one and its callback.
 */
package com.fenrovio.doorbell.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.DensityUtils;

public class ShowConfirmWiFiInfoDialog {

    /**
     * Shared by all callers. dismissDialog sets it to null so that isShowing and repeated
     * dismissals stay correct.
     */
    private static Dialog dialog;
    private static ConfirmClick confirmClick;

    public interface ConfirmClick{
        void onConfirm();
    }

    public static void showWiFiInfo(final Activity activity, String wifiName, String wifiPwd, ConfirmClick click){
        confirmClick=click;
        // Closes any earlier dialog first, so it is not left on screen when the field is
        // overwritten.
        dismissDialog();
        dialog = new Dialog(activity, R.style.MyProgressDialogDimEnabled);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_confirm_wifi_info, null);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        Button button = view.findViewById(R.id.btn_cancel);
        button.setOnClickListener(ShowConfirmWiFiInfoDialog::onCancelClick);
        TextView nameText=view.findViewById(R.id.wifi_name_value);
        TextView pwdText=view.findViewById(R.id.wifi_password_value);
        nameText.setText(wifiName);
        pwdText.setText(wifiPwd);
        Button goButton=view.findViewById(R.id.btn_go);
        goButton.setOnClickListener(ShowConfirmWiFiInfoDialog::onConfirmClick);

        Window window = dialog.getWindow();
        //修改Window
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Gives the window a fixed width of 320 and height of 365, each passed through
        // DensityUtils.dp2px, in place of the layout's own size.
        layoutParams.height= DensityUtils.dp2px(activity,365.0F);
        layoutParams.width= DensityUtils.dp2px(activity,320.0F);
        window.setAttributes(layoutParams);
        dialog.setOnKeyListener(ShowConfirmWiFiInfoDialog::isBackKey);
        dialog.show();
    }

    private static void onCancelClick(View view) {
        dismissDialog();
    }
    /**
     * Unlike cancel, confirm leaves the dialog open; the callback must call dismissDialog if the
     * dialog should close.
     */
    private static void onConfirmClick(View view) {
        confirmClick.onConfirm();
    }

    public static void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }catch (Exception e){}
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

}
