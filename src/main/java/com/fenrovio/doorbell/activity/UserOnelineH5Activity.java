/*
 * Replaces the support page's loading step with the chat page. It sets the title, enables DOM
 * storage and loads a URL built from the chat address plus the session, account, language, app
 * version, brand and device values.
 */
package com.fenrovio.doorbell.activity;

import android.net.Uri;
import android.widget.TextView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.PreferencesUtils;

/**
 * The online support page of a device, opened by the service tab when the web chat is on: the
 * vendor's chat page (DoorBellConfig.h5ChatUrl) for the session, with the device's serial and its
 * service screens ("1-0-0-0") that the tab hands on, in the support page's web view.
 */
public class UserOnelineH5Activity extends UserSupportActivity {

    @Override
    void loadPage() {
        ((TextView) findViewById(R.id.activity_title)).setText(R.string.customer_service);
        // Turned on before loadUrl, so the page can use localStorage and sessionStorage from its
        // first load.
        webView.getSettings().setDomStorageEnabled(true);
        String src = getIntent().getStringExtra("src");
        // Uri.Builder encodes each value. Missing preferences are sent as empty strings, and a
        // missing src is sent as "0".
        String url = Uri.parse(DoorBellConfig.h5ChatUrl).buildUpon()
                .appendQueryParameter("token", PreferencesUtils.getString(this, "session_id", ""))
                .appendQueryParameter("username", PreferencesUtils.getString(this, "login_username", ""))
                .appendQueryParameter("lang", CommentUtils.getLanguageCode())
                .appendQueryParameter("version", DoorbellApplication.appVersionName)
                .appendQueryParameter("src", src == null ? "0" : src)
                .appendQueryParameter("app_name", DoorbellApplication.brandName)
                .appendQueryParameter("device_sn", getIntent().getStringExtra(DoorbellApplication.deviceSnAction))
                .appendQueryParameter("sc", getIntent().getStringExtra(DoorbellApplication.deviceScAction))
                .build().toString();
        webView.loadUrl(url);
    }
}
