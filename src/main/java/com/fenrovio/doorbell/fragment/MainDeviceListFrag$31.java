/*
 * WebViewClient for the family page that acts only on a finished load while the view is hidden. It
 * then shows the view and the content layout and marks the page ready. If a family banner exists,
 * it smooth-scrolls the list to the top after 500 ms. Five seconds later it schedules a reload
 * through loadFamilyWebViewDelayed.
 */
package com.fenrovio.doorbell.fragment;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.sth.LogUtil;

class MainDeviceListFrag$31 extends WebViewClient {
    final MainDeviceListFrag fragment;
    final Device device;

    MainDeviceListFrag$31(MainDeviceListFrag fragment, Device device) {
      super();
      this.fragment = fragment;
      this.device = device;
    }

    private void smoothScrollToTop() {
      // The scroll happens only when the list was last showing positions 0 to 2; deeper in the
      // list the position is kept.
      if (this.fragment.lastVisiblePosition >= 0 && this.fragment.lastVisiblePosition <= 2) {
        RecyclerView.SmoothScroller smoothScroller = new MainDeviceListFrag$31$1(this, this.fragment.getContext());
        smoothScroller.setTargetPosition(0);
        this.fragment.mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
      } 
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // This compares with the same value set on the next line. Finish events after the view is
      // shown, including the one from the delayed reload, therefore return here and do not
      // schedule another reload.
      if (view.getVisibility() == 0)
        return; 
      view.setVisibility(0);
      this.fragment.familyWebReady = true;
      LogUtil.log("JJJJJJ", "webview\u52a0\u8f7d\u5b8c\u6210");
      this.fragment.familyHeaderBinding.contentLayout.setVisibility(0);
      if (this.fragment.hasFamilyBanner) {
        // The scroll is posted 500 ms later, so it starts only after the view has been made
        // visible.
        this.fragment.familyHeaderBinding.webView.postDelayed(() -> smoothScrollToTop(), 500L);
      } 
      (new Handler(Looper.getMainLooper())).postDelayed(new MainDeviceListFrag$31$2(this, url), 5000L);
    }
  }
