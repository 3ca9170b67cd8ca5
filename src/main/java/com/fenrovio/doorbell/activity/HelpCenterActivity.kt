/*
 * Shows the help web page for the current language and app name in a WebView, below a title bar
 * whose right button is hidden. A loading dialog is shown each time a page starts loading and
 * dismissed when it finishes. Both the title-bar left button and the system back key step back
 * through WebView history before closing the screen.
 */
package com.fenrovio.doorbell.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView

import com.fenrovio.doorbell.AppConfig
import com.fenrovio.doorbell.R

import com.fenrovio.doorbell.sth.DoorBellConfig
import com.fenrovio.doorbell.sth.CommentUtils as AppUtils
import com.fenrovio.doorbell.sth.BaseActivity

import com.fenrovio.doorbell.widget.ProgressDialog as DialogUtils2

/**
 * App usage help page.
 */
class HelpCenterActivity : BaseActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Switches the status bar icons to dark, for use on a light background.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setContentView(R.layout.activity_help_center)

        findViewById<ImageButton>(R.id.btn_left).setOnClickListener {
            if (findViewById<WebView>(R.id.webview).canGoBack()) {
                findViewById<WebView>(R.id.webview).goBack()
            } else {
                finish()
            }
        }
        findViewById<ImageButton>(R.id.btn_right).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.activity_title).text = getString(R.string.help_center_title)
        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Runs for every navigation, including redirects, so the dialog may be shown again
                // before onPageFinished dismisses it.
                DialogUtils2.showWithMessage(this@HelpCenterActivity, R.string.loading_please_wait)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                DialogUtils2.dismissDialog()
            }
        }

        // The language code and app name are joined after helpUrl with "/" between them, so
        // helpUrl must end where the language segment begins.
        findViewById<WebView>(R.id.webview).loadUrl(
            DoorBellConfig.helpUrl +
                AppUtils.getLanguageCode() +
                    "/" +
                    AppConfig.APP_NAME
        )
    }

    override fun onBackPressed() {
        // Same history-first behaviour as the title-bar left button.
        if (findViewById<WebView>(R.id.webview).canGoBack()) {
            findViewById<WebView>(R.id.webview).goBack()
        } else {
            finish()
        }
    }
}
