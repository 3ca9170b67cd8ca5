/*
 * Runnable that loads the family header WebView at most once. It builds an invite page URL, either
 * an event variant from the device's expand-item data or a plain variant. It configures the
 * WebView, exposes a fresh JavaInterface under the name android, loads the page and shows it. When
 * the page finishes, a delayed task measures the view and stores its height in preferences. That
 * task also reveals the content layout. familyWebLoaded blocks repeat loads, and familyWebReady
 * gates the single measurement.
 */
package com.fenrovio.doorbell.fragment;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.PreferencesUtils;

class MainDeviceListFrag$29 implements Runnable {
    Device device;
    MainDeviceListFrag fragment;

    MainDeviceListFrag$29(MainDeviceListFrag fragment, Device device) {
      this.fragment = fragment;
      this.device = device;
    }

    @Override
    public void run() {
      MainDeviceListFrag mainDeviceListFrag = this.fragment;
      // Nothing here clears familyWebLoaded once it is set, so every later run returns at this
      // point.
      if (mainDeviceListFrag.familyWebLoaded)
        return; 
      // A load happens only when a family banner or home ads are enabled; otherwise
      // familyWebLoaded stays false and a later run can still load.
      if (mainDeviceListFrag.hasFamilyBanner || this.fragment.homeAdEnabled) {
        // Marked as loaded before any other work, so a second posted run returns immediately.
        this.fragment.familyWebLoaded = true;
        this.fragment.familyWebReady = false;
        String pageUrl;
        // The event variant needs the expand item and its data to be non-null; otherwise the plain
        // variant with show_type=0 is used.
        if (this.device != null && this.device.getExpandItemClick() != null && this.device.getExpandItemClick().getData() != null) {
          // Query values, including the fragment's lastText as token, are appended exactly as they
          // are.
          pageUrl = DoorBellConfig.h5InviteUrl + "?event=" + this.device.getExpandItemClick().getEvent() + "&discount=" + this
            .device.getExpandItemClick().getData().getDiscount() + "&countdown=" + this.device.getExpandItemClick().getData().getCountdown() + "&lang=" + CommentUtils.getLanguageCode() + "&version=" + DoorbellApplication.appVersionName + "&app_name=" + DoorbellApplication.brandName + "&amazon=" + this.fragment.isAmazonInstalled(this.fragment.getContext()) + "&token=" + this.fragment.lastText + "&show_type=1";
        } else {
          pageUrl = DoorBellConfig.h5InviteUrl + "?lang=" + CommentUtils.getLanguageCode() + "&version=" + DoorbellApplication.appVersionName + "&app_name=" + DoorbellApplication.brandName + "&amazon=" + this.fragment.isAmazonInstalled(this.fragment.getContext()) + "&token=" + this.fragment.lastText + "&show_type=0";
        } 
        // The settings are applied before loadUrl, so the first load already uses them.
        WebSettings webSettings = this.fragment.familyHeaderBinding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMixedContentMode(2);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(2);
        this.fragment.familyHeaderBinding.webView.setLayerType(2, null);
        this.fragment.familyHeaderBinding.webView.addJavascriptInterface(this.fragment.new JavaInterface(), "android");
        this.fragment.familyHeaderBinding.webView.loadUrl(pageUrl);
        this.fragment.familyHeaderBinding.webView.setVisibility(0);
        this.fragment.familyWebReady = true;
        this.fragment.familyHeaderBinding.webView.setWebViewClient(new WebViewClient() {
              @Override
              public void onPageFinished(final WebView view, final String loadedUrl) {
                super.onPageFinished(view, loadedUrl);
                if (MainDeviceListFrag$29.this.fragment.isAdded()) {
                  // Measures the rendered page once it has had time to lay out
                  (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                          // Both checks run again after the 1500 ms delay because the fragment may
                          // have detached, or familyWebReady may have been cleared, in the
                          // meantime.
                          if (MainDeviceListFrag$29.this.fragment.familyWebReady && MainDeviceListFrag$29.this.fragment.isAdded()) {
                              LogUtil.log("JJJJJ", "mWebViewHeight2 :" + view.getContentHeight() + "   "
                                  + view.getMeasuredHeight() + "   " + view.getHeight());
                              // getHeight is the laid-out height; it is kept in the fragment and
                              // under the webViewHeightxm preference key.
                              MainDeviceListFrag$29.this.fragment.webViewHeight = view.getHeight();
                              PreferencesUtils.putInt2(MainDeviceListFrag$29.this.fragment.requireActivity(), "webViewHeightxm", MainDeviceListFrag$29.this.fragment.webViewHeight);
                              MainDeviceListFrag$29.this.fragment.familyWebReady = false;
                              MainDeviceListFrag$29.this.fragment.familyHeaderBinding.contentLayout.setVisibility(0);
                              // The list jumps back to the top only when it was last showing
                              // positions 0 to 2; further down, the user's scroll position is
                              // kept.
                              if (MainDeviceListFrag$29.this.fragment.lastVisiblePosition >= 0 && MainDeviceListFrag$29.this.fragment.lastVisiblePosition <= 2)
                                MainDeviceListFrag$29.this.fragment.mRecyclerView.scrollToPosition(0); 
                          } 
                        }
                      }, 1500L);
                } 
              }
            });
      } 
    }
  }
