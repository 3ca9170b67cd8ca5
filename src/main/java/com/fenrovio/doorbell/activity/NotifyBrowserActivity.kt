/*
 * Opens a web page in a WebView, at a URL built from the intent's device, the stored session
 * token, the language and the brand name. The intent's flags choose one of three URLs.
 * APPDEVICEAUTH gives the device scanning page and hides the title bar. NotifyWebView appends a
 * given path to apiBaseUrl, and the screen closes unless the result keeps apiBaseUrl's scheme and
 * authority. Otherwise the h5-flow page under flowHost is used. JavaScript and DOM storage are on,
 * and the activity registers itself with ActManager before the page loads.
 */
package com.fenrovio.doorbell.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.databinding.ActivityNotifyBrowserBinding
import com.fenrovio.doorbell.sth.ActManager
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.CommentUtils
import com.fenrovio.doorbell.sth.DoorBellConfig
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.sth.PreferencesUtils

class NotifyBrowserActivity : BaseActivity() {
    /**
     * Assigned in onCreate by DataBindingUtil. Because it is lateinit, reading it before that
     * throws.
     */
    private lateinit var mBinding: ActivityNotifyBrowserBinding

    

    val viewCache = mutableMapOf<Int, android.view.View?>()
    
    private fun onBackClick(view : View){
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_notify_browser)

        setupViews()
        initDate()
    }

    private fun setupViews(){
    }

    private fun isSameOrigin(url: String, base: String?): Boolean {
        if (base == null) return false
        val target = Uri.parse(url)
        val origin = Uri.parse(base)
        return target.scheme != null && target.scheme.equals(origin.scheme, ignoreCase = true) &&
                target.encodedAuthority != null && target.encodedAuthority.equals(origin.encodedAuthority, ignoreCase = true)
    }

    private fun initDate(){
        // deviceExtra may be null; then its sn shows up as the text null in the URL.
        val deviceExtra : Device? = intent.getParcelableExtra("DEVICE_EXTRA")
        val deviceAuth = intent.getBooleanExtra("APPDEVICEAUTH", false)
        val notifyWebView = intent.getBooleanExtra("NotifyWebView", false)
        val notifyWebViewUrl = intent.getStringExtra("NotifyWebViewUrl")
        // When no session is stored, the token is empty and the URL carries token= with no value.
        val token = PreferencesUtils.getString(this, "session_id", "")

        // This is the default URL, replaced below when either flag is set. Every variant sends
        // os=2.
        val params = "${DoorBellConfig.flowHost}/h5-flow/?token=${token}&lang=${CommentUtils.getLanguageCode()}&device_sn=${deviceExtra?.sn}&app_name=${DoorbellApplication.brandName}&os=2&device_name=${deviceExtra?.name}"
        var bindUrl = params
        ActManager.getInstance().addActivity(this)
        // APPDEVICEAUTH is checked first, so it wins when both flags are true.
        if (deviceAuth){
            mBinding.titleLayout.visibility = View.GONE
            bindUrl = DoorBellConfig.h5DeviceScanningUrl +
                    "token=${token}&device_sn=" + deviceExtra?.sn +
                    "&lang=" + CommentUtils.getLanguageCode() + "&version=" + DoorbellApplication.appVersionName +
                    "&app_name=${DoorbellApplication.brandName}&os=2&device_name=" + Uri.decode(deviceExtra?.name)
        }else if (notifyWebView){
            // notifyWebViewUrl is joined directly to apiBaseUrl, and the next part starts with &,
            // so the path must already carry a query.
            bindUrl = DoorBellConfig.apiBaseUrl + notifyWebViewUrl +
                    "&token=${token}&device_sn=" + deviceExtra?.sn +
                    "&lang=" + CommentUtils.getLanguageCode() + "&version=" + DoorbellApplication.appVersionName +
                    "&app_name=${DoorbellApplication.brandName}&os=2&device_name=" + Uri.decode(deviceExtra?.name)
            // Only this branch is checked. A joined URL whose scheme or host differs from
            // apiBaseUrl closes the screen before anything loads.
            if (!isSameOrigin(bindUrl, DoorBellConfig.apiBaseUrl)) {
                finish()
                return
            }
        }
        val webSetting: WebSettings = mBinding.webView.getSettings()
        webSetting.setJavaScriptEnabled(true)
        webSetting.setUseWideViewPort(true)
        // A wide viewport together with overview mode scales the page so its full width fits the
        // screen.
        webSetting.setLoadWithOverviewMode(true)
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true)
        webSetting.setLoadsImagesAutomatically(true)
        webSetting.setDefaultTextEncodingName("utf-8")
        webSetting.setDomStorageEnabled(true)
        //设置缓存模式
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        // Returning true after loadUrl keeps every link the page follows, whatever its host,
        // inside this WebView instead of handing it to another app.
        mBinding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        }
        mBinding.webView.loadUrl(bindUrl)

        mBinding.backButton.setOnClickListener(::onBackClick)

        // the session token is masked before the URL is logged
        LogUtil.i("nice", "url :${if (token.isNullOrEmpty()) bindUrl else bindUrl.replace(token, "***")}")
    }

    
}
