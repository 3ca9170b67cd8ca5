/*
 * Builds the message once, in the constructor, from the app-wide device list: devices flagged as
 * having battery data whose masked level is under 20 get one line each, joined by newlines. The OK
 * button only dismisses.
 */
package com.fenrovio.doorbell.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;

/**
 * The home list's low-battery warning: names each device whose reported level is below 20 %.
 */
public class DialogBatteryWarn extends Dialog {

    public DialogBatteryWarn(Activity activity) {
        super(activity, R.style.MyProgressDialogDimEnabled);
        setContentView(R.layout.dialog_battery_warn);
        StringBuilder names = new StringBuilder();
        for (Device device : DoorbellApplication.devices) {
            // The low byte holds the level (see MainDeviceListFrag.checkFirmwareUpgrade).
            int level = device.getBatteryLevel() & 0xFF;
            // Masking keeps 0..255, e.g. a stored 0x0112 reads as 18 and is listed. With no match
            // the text stays empty.
            if (device.isHasBatteryLevelData() && level < 20) {
                if (names.length() > 0) names.append("\n");
                names.append(activity.getString(R.string.battery_warn_device, device.getName(), level));
            }
        }
        ((TextView) findViewById(R.id.battery_warn_devices)).setText(names);
        findViewById(R.id.battery_warn_ok).setOnClickListener(v -> dismiss());
    }
}
