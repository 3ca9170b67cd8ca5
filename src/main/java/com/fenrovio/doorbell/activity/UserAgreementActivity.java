/*
 * Picks the title and address from the extra and loads the page into the screen's WebView.
 */
package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.DoorBellConfig;

/**
 * Shows the user agreement (type 0) or the privacy policy (type 1) that the login screen names in
 * the extra DoorbellApplication.userAgreementType.
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        // Only 1 selects the privacy policy. A missing extra reads as 0, and any other value shows
        // the user agreement.
        boolean privacy = getIntent().getIntExtra(DoorbellApplication.userAgreementType, 0) == 1;
        ((TextView) findViewById(R.id.tv_title)).setText(privacy ? R.string.privacy_policy : R.string.user_agreement);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links on the page open in this WebView rather than being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(privacy ? DoorBellConfig.privacyPolicyUrl : DoorBellConfig.userAgreementUrl);
    }
}
