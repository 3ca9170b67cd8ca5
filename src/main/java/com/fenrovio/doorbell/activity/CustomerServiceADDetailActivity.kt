/*
 * Opens a page from the "jump_url" intent extra in a WebView and shows that URL as a single-line
 * title. The first request carries headers naming the app, its language, its version and a device
 * description. Font scale is pinned to 1 the same way as in the other web screen. System back
 * walks the page history first, and the toolbar button closes the screen at once.
 */
package com.fenrovio.doorbell.activity

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.sth.CommentUtils
import com.fenrovio.doorbell.widget.EUtils
import kotlinx.android.synthetic.main.activity_custmoer_service_ad.*
import java.util.HashMap

class CustomerServiceADDetailActivity : Activity(){

    /**
     * Empty until onCreate fills it; it is the URL for both the title and the first load.
     */
    private var jumpUrl : String = ""

    /**
     * Closes immediately without looking at web history, unlike onBackPressed.
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * On SDK above 24, this swaps in a context with font scale 1. getResources handles 24 and
     * below.
     */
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

    /**
     * Goes back a page while history exists, and only then lets the default back behaviour close
     * the activity.
     */
    override fun onBackPressed() {
        if( web_view.canGoBack())
            web_view.goBack()
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setContentView(R.layout.activity_custmoer_service_ad)

        // toString() turns a missing extra into the text "null", which is then shown and loaded
        // instead of failing.
        jumpUrl = intent.getStringExtra("jump_url").toString()
        activity_title.isSingleLine =true
        activity_title.text=jumpUrl

        val settings=web_view.settings
        settings.javaScriptEnabled = true
        // Allow http content inside https pages
        if (Build.VERSION.SDK_INT >= 21) {
            settings.mixedContentMode = 2
        }
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadsImagesAutomatically = true
        settings.defaultTextEncodingName = "utf-8"
        settings.setBuiltInZoomControls(true)
        web_view.webViewClient = CustomerServiceADDetailActivity.MyWebViewClient()

        // These headers go only with the first request. Pages reached later through
        // MyWebViewClient are loaded without them.
        val extraHeaders = HashMap<String, String>()
        extraHeaders["AppName"] = DoorbellApplication.APP_NAME
        extraHeaders["AppLang"] = CommentUtils.getLanguageCode()
        extraHeaders["AppVersion"] = DoorbellApplication.mCurrentAPKVersionName
        extraHeaders["OS"] = "2"
        // Joins five values with underscores: brand A, model B, OS 9, SDK 28 and ringCount 3 give
        // "A_B_9_28_3".
        extraHeaders["SystemVersion"] = "${EUtils.getBrand()}_${EUtils.getModel()}_${EUtils.getOsVersion()}_${EUtils.getSdkVersion()}_${DoorbellApplication.ringCount}"

        web_view.loadUrl(jumpUrl, extraHeaders)
        btn_left.setOnClickListener{ onBackClick(it) }
    }

    class MyWebViewClient : WebViewClient() {
        /**
         * Keeps navigation inside this WebView by loading each URL here and returning true. The
         * extra headers are not sent again.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (view != null && url != null)
                view.loadUrl(url)
            return true
        }
    }
}
