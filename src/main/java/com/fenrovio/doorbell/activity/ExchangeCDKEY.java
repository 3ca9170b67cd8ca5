/*
 * Sends a code typed by the user, together with the device's serial, to the server. A spinner
 * covers the request. The reply is posted to the UI thread and either closes the page with a
 * success message or keeps it open with an invalid-code message.
 */
package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.ProgressDialog;
import com.fenrovio.onlinehelp.net.RequestManager;

/**
 * Redeems a code (CDKEY) for a cloud plan of the device in DEVICE_EXTRA; the vendor's server
 * accepts a code it issued, once.
 */
public class ExchangeCDKEY extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_cdkey);
        Device device = getIntent().getParcelableExtra("DEVICE_EXTRA");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_cdkey).setOnClickListener(v -> {
            // Only surrounding spaces are trimmed; an empty code is still sent, and the server's
            // answer decides.
            String code = ((EditText) findViewById(R.id.et_cdkey)).getText().toString().trim();
            // Cancellable, so the user can dismiss it while the request runs; the reply still
            // dismisses it when it arrives.
            ProgressDialog.showCancellable(this, true);
            RequestManager.companion.getInstance().exchangeRedeemCode(this, device.getSn(), code, (resultCode, data) -> runOnUiThread(() -> {
                ProgressDialog.dismissDialog();
                // The server's refusal of a code comes as a failed request (-1).
                if (resultCode == 0) {
                    // Only result code 0 counts as success, and it ends the page.
                    EUtils.showToastRes(this, R.string.cdkey_success, Toast.LENGTH_LONG);
                    finish();
                } else {
                    // Every non-zero code shows the same invalid-code message and keeps the page
                    // open, so the user can try again.
                    EUtils.showToastRes(this, R.string.cdkey_invalid, Toast.LENGTH_LONG);
                }
            }));
        });
    }
}
