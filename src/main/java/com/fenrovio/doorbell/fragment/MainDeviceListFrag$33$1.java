/*
 * Client for the preloaded WebView: on every finished page it waits 1500 ms on the main looper,
 * then runs the measurement task with the view and the loaded URL.
 */
package com.fenrovio.doorbell.fragment;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MainDeviceListFrag$33$1 extends WebViewClient {
    final MainDeviceListFrag$33 task;

    MainDeviceListFrag$33$1(MainDeviceListFrag$33 task) {
      super();
      this.task = task;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      (new Handler(Looper.getMainLooper())).postDelayed(new MainDeviceListFrag$33$1$1(this, view, url), 1500L);
    }
  }
