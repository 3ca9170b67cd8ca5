/*
 * Shows a non-cancelable list of downloads backed by the caller's adapter, in a 320 dp wide
 * dialog. The exit button only calls the listener and does not close the dialog, so the caller
 * must call dismissDialog. BACK is always consumed.
 */
package com.fenrovio.doorbell.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.adapter.HistoricalMsgDownloadAdapter;
import com.fenrovio.doorbell.sth.DensityUtils;

public class ShowVideosDownloadDialog {
    private static Dialog dialog;
    private static ConfirmClick confirmClick;
    public static void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }catch (Exception e) {}
    }

    /**
     * Lets callers check whether the dialog is on screen before showing it or acting on it.
     */
    public static boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
    public interface ConfirmClick {
        void onConfirm();
    }
    public static void showDialog(Activity activity, HistoricalMsgDownloadAdapter historicalMsgDownloadAdapter, ConfirmClick listener) {
        confirmClick = listener;
        dialog = new Dialog(activity, R.style.MyProgressDialogDimEnabled);
        dialog.setCancelable(false);

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_videos_download, null);
        dialog.setContentView(view);

        RecyclerView listView = view.findViewById(R.id.list_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        // Adds a 1-unit gray divider between rows.
        listView.addItemDecoration(new SimpleDividerDecoration(activity, R.color.gray_divider, 1));
        listView.setLayoutManager(mLayoutManager);
        listView.setAdapter(historicalMsgDownloadAdapter);

        // The dialog is not closed here; closing is left to the listener.
        view.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = (WindowManager.LayoutParams)
                window.getAttributes();
        // Only the width is fixed; the height keeps the window's existing value.
        attributes.width = DensityUtils.dp2px(activity, 320.0f);
        window.setAttributes(attributes);

        dialog.setOnKeyListener((di, keyCode, event) -> isBackKey(di, keyCode, event));
        dialog.show();
    }

    /**
     * BACK键事件
     */
    private static boolean isBackKey(DialogInterface di, int keyCode, KeyEvent event) {
        // Consumes BACK so the list can only be left through the exit button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }
}
