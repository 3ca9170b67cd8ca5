/*
 * Reuses the user-agreement layout as a bare web page: the title is hidden, back closes it, and a
 * JavaScript-enabled WebView loads the page named in the intent or the configured invite page.
 */
package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.DoorBellConfig;

/**
 * The invite and discount page that the device list's family banner opens: the page the banner
 * names in DEVICE_DISCOUNT_PURCHASE_URL, or the invite page when it names none.
 */
public class InvateH5Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        findViewById(R.id.tv_title).setVisibility(android.view.View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        String url = getIntent().getStringExtra("DEVICE_DISCOUNT_PURCHASE_URL");
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // An absent extra and an empty one both fall back to h5InviteUrl.
        webView.loadUrl(TextUtils.isEmpty(url) ? DoorBellConfig.h5InviteUrl : url);
    }
}
