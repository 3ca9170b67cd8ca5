package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenrovio.doorbell.AppConstants;
import com.fenrovio.doorbell.R;

/**
 * The Wi-Fi and QR code step of the models that read a QR code, reached from the light's step
 * with the phone's Wi-Fi name: that name is the one offered.
 */
public class AddDeviceInputWiFiInfoForScan extends AddDeviceConnectWiFi {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String ssid = getIntent().getStringExtra(AppConstants.EXTRA_WIFI_SSID);
        if (!TextUtils.isEmpty(ssid)) ((TextView) findViewById(R.id.wifi_name)).setText(ssid);
    }
}
