/*
 * Runnable that preloads a page into the fragment's mWebview so its height can be measured. It
 * logs the URL, configures the settings and exposes JavaInterface under the name android. It then
 * starts the load and attaches the client that measures the page and may reload the family
 * WebView. The reload flag and the device are kept so the measurement task can pass them on.
 */
package com.fenrovio.doorbell.fragment;

import android.webkit.WebSettings;

import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.sth.LogUtil;

class MainDeviceListFrag$33 implements Runnable {
    final MainDeviceListFrag fragment;
    final String url;
    final boolean reload;
    final Device device;

    MainDeviceListFrag$33(MainDeviceListFrag fragment, String url, boolean reload, Device device) {
      this.fragment = fragment;
      this.url = url;
      this.reload = reload;
      this.device = device;
    }

    @Override
    public void run() {
      LogUtil.log("JJJJJJ", this.url);
      WebSettings webSettings = this.fragment.mWebview.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setMixedContentMode(2);
      webSettings.setUseWideViewPort(true);
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setDomStorageEnabled(true);
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
      webSettings.setLoadsImagesAutomatically(true);
      webSettings.setDefaultTextEncodingName("utf-8");
      // This WebView uses cache mode 1, while the family header WebView in the other loader uses
      // 2.
      webSettings.setCacheMode(1);
      this.fragment.mWebview.addJavascriptInterface(this.fragment.new JavaInterface(), "android");
      this.fragment.mWebview.loadUrl(this.url);
      // The client is attached after loadUrl, and the measurement chain depends on it receiving
      // the page's finish event.
      this.fragment.mWebview.setWebViewClient(new MainDeviceListFrag$33$1(this));
    }
  }
