/*
 * Runs a single-shot barcode decode on the camera preview and hands the first non-empty text back
 * to the caller as the activity result. The preview's camera follows the activity, resuming in
 * onResume and pausing in onPause. Decoding is armed once in onCreate and again only after an
 * empty result.
 */
package com.fenrovio.doorbell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The QR scanner: the camera preview decodes one code and the screen returns its text with
 * RESULT_OK. The text is under both EXTRA_* keys, which are ZXing's own result key, so callers
 * may read it directly or through IntentIntegrator.parseActivityResult. Back returns no data.
 * The "isMePage" extra (the me tab's product scan) picks the prompt shown.
 */
public class ScanQRCode extends BaseActivity implements BarcodeCallback {

    public static final String EXTRA_RESULT = Intents.Scan.RESULT;
    /**
     * Same key as EXTRA_RESULT, so the single putExtra in barcodeResult fills both.
     */
    public static final String EXTRA_SCAN_RESULT = Intents.Scan.RESULT;

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        barcodeView = findViewById(R.id.barcode_scanner);
        boolean isMePage = getIntent().getBooleanExtra("isMePage", false);
        ((TextView) findViewById(R.id.tv_title)).setText(isMePage ? R.string.scan_product_title : R.string.instructions_scan);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        // decodeSingle delivers one result and then stops, so no second scan arrives while the
        // screen is closing.
        barcodeView.decodeSingle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        String text = result.getText();
        // An empty text re-arms the single decode instead of returning, so the scanner keeps
        // looking.
        if (TextUtils.isEmpty(text)) {
            barcodeView.decodeSingle(this);
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, text);
        // The format goes under ZXing's own format key, as the format's name string.
        data.putExtra(Intents.Scan.RESULT_FORMAT, result.getBarcodeFormat().toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
