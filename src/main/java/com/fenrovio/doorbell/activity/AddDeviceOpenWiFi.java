/*
 * Shows the power-on step for a model picked from the fixed list. Next opens AddDeviceLEDBlinking
 * and passes on the device type and guide type that this screen was started with, unchanged.
 */
package com.fenrovio.doorbell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.BaseActivity;

/**
 * "Power on the camera" for a model of the fixed list; Next goes on to the light's step with the
 * model's device type and guide type.
 */
public class AddDeviceOpenWiFi extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.add_device_open_wifi);
        ((TextView) findViewById(R.id.title)).setText(R.string.add_device_power_on);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        findViewById(R.id.btn_upgrade_next).setOnClickListener(v -> {
            Intent intent = new Intent(this, AddDeviceLEDBlinking.class);
            intent.putExtra(AppConstants.EXTRA_DEVICE_TYPE, getIntent().getStringExtra(AppConstants.EXTRA_DEVICE_TYPE));
            // A missing guide type is passed on as 0; a missing device type is passed on as null.
            intent.putExtra(AppConstants.EXTRA_GUIDE_TYPE, getIntent().getIntExtra(AppConstants.EXTRA_GUIDE_TYPE, 0));
            startActivity(intent);
        });
    }
}
