/*
 * Shows the app's help pages in a WebView with JavaScript on, under a title bar whose left button
 * behaves like Back. onCreate sets up the WebView and then calls loadPage. Back walks the
 * WebView's own page history first and closes the screen only once no earlier page is left.
 */
package com.fenrovio.doorbell.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenrovio.doorbell.AppConfig;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;

/**
 * The user's support page, opened from the me tab's Support row: the vendor's help pages for the
 * app in the user's language (DoorBellConfig.helpUrl). It also carries the web page of
 * UserOnelineH5Activity.
 */
public class UserSupportActivity extends BaseActivity {

    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        ((TextView) findViewById(R.id.activity_title)).setText(R.string.help_center_title);
        findViewById(R.id.btn_left).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links the page follows load in this same WebView, so the
        // history that onBackPressed walks builds up here.
        webView.setWebViewClient(new WebViewClient());
        loadPage();
    }

    /** The help pages in the user's language. */
    void loadPage() {
        // Only a slash is put between the language code and the app name; whatever separates the
        // base from the language code has to come from helpUrl itself.
        webView.loadUrl(DoorBellConfig.helpUrl + CommentUtils.getLanguageCode() + "/" + AppConfig.APP_NAME);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else finish();
    }
}
