/*
 * Shows the app-update prompt and replaces any earlier one. Update level 1 is forced: the close
 * button is hidden and back and outside touches are ignored. Any other level lets an outside touch
 * dismiss it. The go button opens the store or download URL, then closes the prompt.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.DensityUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;

public class ShowUpdateAPPDialog {
    private static Dialog dialog;

    public static void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }catch (Exception e) {}
    }
    /**
     * 关闭
     */
    private static void onCloseClick(View view) {
        dismissDialog();
    }
    /**
     * 升级
     */
    private static void onUpdateClick(Activity activity, View view) {
        // The store or URL is opened first, and only then is the dialog dismissed.
        DoorbellApplication.openAppStoreOrUrl(DoorBellConfig.downloadUrl, activity);
        dismissDialog();
    }


    public static void showDialog(Activity activity, String title, String content, int updateLevel) {
        dismissDialog();

        dialog = new Dialog(activity, R.style.MyProgressDialogDimEnabled);
        // For non-forced levels, setCanceledOnTouchOutside(true) below makes the dialog cancelable
        // again, so BACK also closes it then.
        dialog.setCancelable(false);

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_app_update, null);
        dialog.setContentView(view);
        ImageButton btnClose = (ImageButton) view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(v -> onCloseClick(v));
        Button btnGo = (Button) view.findViewById(R.id.btn_go);
        btnGo.setOnClickListener(v -> onUpdateClick(activity, v));

        TextView tvTitle = (TextView)view.findViewById(R.id.content_title);
        TextView tvContent = (TextView) view.findViewById(R.id.content);
        tvTitle.setText(title);
        tvContent.setText(content);

        if (updateLevel == 1) {
            dialog.setCanceledOnTouchOutside(false);
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
            btnClose.setVisibility(View.INVISIBLE);
        }else  {
            dialog.setCanceledOnTouchOutside(true);
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed size of 313 × 480 dp, converted to pixels for the window.
        params.height =  DensityUtils.dp2px(activity, 480.f);
        params.width = DensityUtils.dp2px(activity, 313.f);
        window.setAttributes(params);
        // BACK键模式
        dialog.setOnKeyListener((di, keyCode, event) -> isForceUpdateBackKey(updateLevel, di, keyCode, event));
        dialog.show();

    }
    /**
     * 如果强制升级，不能返回
     */
    private static boolean isForceUpdateBackKey(int updateLevel,DialogInterface di, int keyCode, KeyEvent event) {
        // BACK is consumed only for the forced level 1. Any other level or key falls through to
        // normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && updateLevel == 1) {
            return true;
        } else {
            return false;
        }
    }
}
