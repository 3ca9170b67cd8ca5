/*
 * Shows a web page in a WebView, using the URL from the launching intent as both the page and the
 * title text. Text is pinned to normal size whatever the system font scale: on SDK above 24
 * through attachBaseContext, and on 24 and below through getResources. Every link loads inside the
 * same WebView. The toolbar button and the hardware back key both step back through page history
 * before closing the screen.
 */
package com.fenrovio.doorbell.activity

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.sth.ActManager
import kotlinx.android.synthetic.main.activity_customer_online.*

class CustomerOnlineActivity : Activity() {
    private var context: Context = this

    // Steps back one page if the WebView has history, otherwise finishes; this follows the same
    // rule as the back key in onKeyDown.
    private fun onBackClick(view: View) {
        if( web_view.canGoBack())
            web_view.goBack()
        else
            finish()
    }

    // Builds a context whose configuration has font scale 1, so resources resolved through it
    // ignore the user's font size setting.
    override fun attachBaseContext(newBase: Context) {
        if (Build.VERSION.SDK_INT > 24) {
            val configuration: Configuration = newBase.resources.configuration
            configuration.fontScale = 1f //1 normal size
            val context = newBase.createConfigurationContext(configuration)
            super.attachBaseContext(context)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    // On SDK 24 and below, this overwrites the font scale with 1 on every call before returning
    // the resources.
    override fun getResources(): Resources? {
        val resources: Resources = super.getResources()
        // Above 7.0 the font scale is already fixed in attachBaseContext
        if (Build.VERSION.SDK_INT <= 24) {
            val configuration: Configuration = resources.configuration
            configuration.fontScale = 1f //1 normal size
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for dark status bar icons, which suits a light status bar background.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setContentView(R.layout.activity_customer_online)
        ActManager.getInstance().addActivity(this)

        // Wide viewport with overview mode fits pages to the screen width, and DOM storage lets
        // scripts keep local data.
        val settings=web_view.settings
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadsImagesAutomatically = true
        settings.defaultTextEncodingName = "utf-8"
        settings.domStorageEnabled=true
        settings.cacheMode =WebSettings.LOAD_DEFAULT
        web_view.webViewClient = MyWebViewClient()

        // The URL extra is required: if the intent lacks it, the !! throws and the screen fails to
        // start.
        val txt_url = intent.getStringExtra(DoorbellApplication.customerTxtUrl)!!
        activity_title.text =txt_url

        web_view.loadUrl(txt_url)

        btn_left.setOnClickListener{ onBackClick(it) }
    }


    // The back key is always consumed, going back in history when possible and finishing
    // otherwise. Other keys get the default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ( web_view.canGoBack() ) {
                web_view.goBack()
                return true
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    class MyWebViewClient : WebViewClient() {
        /**
         * Loads every requested URL in this same WebView and returns true, so links never open
         * outside the app. A null view or URL is consumed without loading anything.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (view != null && url != null)
                view.loadUrl(url)
            return true
        }
    }
}
