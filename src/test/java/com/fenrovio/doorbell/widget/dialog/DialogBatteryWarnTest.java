package com.fenrovio.doorbell.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.bean.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogBatteryWarnTest {

    static Device device(String sn, String name, int level, boolean reported) {
        Device device = new Device();
        device.setSn(sn);
        device.setName(name);
        device.setBatteryLevel(level);
        device.setHasBatteryLevelData(reported);
        return device;
    }

    @Test
    public void namesOnlyTheDevicesReportingUnderTwentyPercent() {
        Activity activity = StartApp.launch(2000);
        DoorbellApplication.devices.clear();
        // As the home list parses them: a level from the server, or 67 with no report.
        DoorbellApplication.devices.add(device("A1", "Porch", 12, true));
        DoorbellApplication.devices.add(device("A2", "Garage", 20, true));
        DoorbellApplication.devices.add(device("A3", "Garden", 67, false));
        DoorbellApplication.devices.add(device("A4", "Gate", 5, true));
        DialogBatteryWarn dialog = new DialogBatteryWarn(activity);
        dialog.show();
        assertEquals("Porch: 12%\nGate: 5%", ((TextView) dialog.findViewById(R.id.battery_warn_devices)).getText().toString());
        dialog.findViewById(R.id.battery_warn_ok).performClick();
        assertFalse(dialog.isShowing());
        DoorbellApplication.devices.clear();
    }
}
