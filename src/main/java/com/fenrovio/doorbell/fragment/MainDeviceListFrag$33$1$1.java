/*
 * Delayed measurement task for the preloaded WebView. If the fragment is attached and the screen
 * size is known, it records the view's height, capped at a 16:9 share of the screen. It then hides
 * the view and saves the height under webViewHeightxm. When the task asked for a reload, it
 * finally loads the family WebView with the same device and URL.
 */
package com.fenrovio.doorbell.fragment;

import android.webkit.WebView;

import com.fenrovio.doorbell.sth.DensityUtils;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.PreferencesUtils;

class MainDeviceListFrag$33$1$1 implements Runnable {
    final MainDeviceListFrag$33$1 client;
    final WebView view;
    final String url;

    MainDeviceListFrag$33$1$1(MainDeviceListFrag$33$1 client, WebView view, String url) {
      this.client = client;
      this.view = view;
      this.url = url;
    }

    @Override
    public void run() {
      if (!this.client.task.fragment.isAdded())
        return; 
      int[] screenSize = DensityUtils.getScreenSize(this.client.task.fragment.requireActivity());
      if (screenSize == null || screenSize.length < 2)
        return; 
      // Height is capped at a 16:9 ratio of the first screen dimension
      int i = screenSize[0] * 9 / 16;
      this.client.task.fragment.webViewHeight = this.view.getHeight();
      if (this.client.task.fragment.webViewHeight > i)
        this.client.task.fragment.webViewHeight = i; 
      LogUtil.log("JJJJJ", "mWebViewHeight1 :" + this.client.task.fragment.webViewHeight + "   "
          + this.view.getMeasuredHeight() + "   " + this.view.getHeight());
      // The view is hidden only after its height has been read, because the height comes from the
      // laid-out view.
      this.view.setVisibility(8);
      PreferencesUtils.putInt2(this.client.task.fragment.requireActivity(), "webViewHeightxm", this.client.task.fragment.webViewHeight);
      MainDeviceListFrag$33 task = this.client.task;
      // When reload is false, only the height is stored and nothing more is loaded.
      if (task.reload)
        task.fragment.loadFamilyWebView(task.device, this.url); 
    }
  }
