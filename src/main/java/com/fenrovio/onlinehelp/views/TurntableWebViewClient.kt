/*
 * Hides the progress dialog and reveals the close button once the web page finishes loading.
 */
package com.fenrovio.onlinehelp.views

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.widget.ProgressDialog

class TurntableWebViewClient : WebViewClient() {
    /**
     * Must be assigned before any page finishes loading, or onPageFinished throws on the unset
     * property.
     */
    lateinit var activity: CustomerServiceCenter
    public override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    public override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Runs for every finished page, so the close button is also shown after redirects or later
        // navigation.
        ProgressDialog.dismissDialog()
        (activity.findViewById<View>(R.id.btn_close) as ImageButton).visibility = View.VISIBLE
    }
}
