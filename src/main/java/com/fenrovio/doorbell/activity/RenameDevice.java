/*
 * Shows the device's current name in an edit box and sends the trimmed name to the server when the
 * right title-bar button is pressed. The answer is handled on the UI thread: the screen closes on
 * success and stays open with an error toast otherwise.
 */
package com.fenrovio.doorbell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.ProgressDialog;
import com.fenrovio.onlinehelp.net.RequestManager;

/**
 * Renames the device (DEVICE_EXTRA) on the server; once saved it tells the other screens
 * (renameDeviceAction with the new "name") and closes. An empty name is refused.
 */
public class RenameDevice extends BaseActivity {

    Device device;
    EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_device);
        device = getIntent().getParcelableExtra("DEVICE_EXTRA");
        titleBar(R.string.rename_device_title);
        nameEdit = findViewById(R.id.edit_text);
        nameEdit.setText(device.getName());
        findViewById(R.id.btn_right).setOnClickListener(v -> save());
    }

    void save() {
        // The name is trimmed, so a name of only spaces counts as empty and is refused.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            EUtils.showToastRes(this, R.string.rename_device_empty, Toast.LENGTH_LONG);
            return;
        }
        ProgressDialog.showWithMessage(this, R.string.loading);
        RequestManager.Companion.getInstance().renameDevice(this, device.getSn(), name, (code, response) -> runOnUiThread(() -> {
            // The dialog is dismissed on every answer, success or not.
            ProgressDialog.dismissDialog();
            if (code != 0) {
                // Any non-zero code is shown as a network error, and the screen stays open for
                // another try.
                EUtils.showToastRes(this, R.string.net_error, Toast.LENGTH_LONG);
                return;
            }
            Intent intent = new Intent(DoorbellApplication.renameDeviceAction);
            // The broadcast carries the sn as well as the name, so receivers can tell which device
            // was renamed.
            intent.putExtra("sn", device.getSn());
            intent.putExtra("name", name);
            sendBroadcast(intent);
            EUtils.showToastRes(this, R.string.saved_successfully, Toast.LENGTH_SHORT);
            finish();
        }));
    }
}
