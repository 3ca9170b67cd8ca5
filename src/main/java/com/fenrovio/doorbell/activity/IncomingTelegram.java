/*
 * Shows the ringing device's name, or its sn when no known device or no name matches, with two
 * buttons that both close the screen.
 */
package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.communication.AddCMDUtils;
import com.fenrovio.doorbell.sth.BaseActivity;

/**
 * The ring screen the command socket opens when a device rings (sn): answer asks the device for a
 * preview, whose answer on the command socket opens the live view; hang up closes the screen.
 */
public class IncomingTelegram extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_telegram);
        String sn = getIntent().getStringExtra("sn");
        Device device = DoorbellApplication.getDeviceBySn(sn);
        ((TextView) findViewById(R.id.incoming_device_name)).setText(device != null && device.getName() != null ? device.getName() : sn);
        findViewById(R.id.incoming_answer).setOnClickListener(v -> {
            // Preview channel 0 is requested and the screen finishes at once, because the live
            // view is opened by the command socket's reply, not from here.
            AddCMDUtils.sendPreviewStart(sn, 0);
            finish();
        });
        findViewById(R.id.incoming_hang_up).setOnClickListener(v -> finish());
    }
}
