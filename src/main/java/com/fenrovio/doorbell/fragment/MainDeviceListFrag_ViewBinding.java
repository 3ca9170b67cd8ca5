/*
 * Butter Knife binder that wires the fragment's views from a root view. It looks up required views
 * by id and casts them into the fragment's fields. It also attaches debounced click listeners that
 * call addDevice and goFeedback. unbind reverses all of this by clearing every field and both
 * listeners, and it may run only once per binder.
 */
package com.fenrovio.doorbell.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.slidingdown.SlidingDownLayout;

public class MainDeviceListFrag_ViewBinding implements Unbinder {
  private MainDeviceListFrag target;
  
  private View addDeviceView;
  
  private View supportView;
  
  @UiThread
  public MainDeviceListFrag_ViewBinding(final MainDeviceListFrag target, View source) {
    this.target = target;
    target.mRecyclerViews = Utils.findRequiredViewAsType(source, R.id.recyclerview_bg, "field 'mRecyclerViews'", RelativeLayout.class);
    // The two clickable views are also kept in this binder so unbind can remove their listeners;
    // the description string is used in the error message.
    View view = Utils.findRequiredView(source, R.id.item_device_add, "field 'mAddDeviceViews' and method 'addDevice'");
    target.mAddDeviceViews = Utils.castView(view, R.id.item_device_add, "field 'mAddDeviceViews'", RelativeLayout.class);
    this.addDeviceView = view;
    // The debouncing listener filters out rapid repeated clicks, so a quick burst of taps calls
    // addDevice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.addDevice();
          }
        });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.support_views, "field 'mSupportViews' and method 'goFeedback'");
    target.mSupportViews = Utils.castView(view, R.id.support_views, "field 'mSupportViews'", RelativeLayout.class);
    this.supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.goFeedback();
          }
        });
    target.mSlidingDownLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mSlidingDownLayout'", SlidingDownLayout.class);
    // This view is bound by a raw numeric id rather than an R constant, so that number must match
    // the id in the layout.
    target.mFeedbackRedDot = Utils.findRequiredViewAsType(source, 2131296526, "field 'mFeedbackRedDot'", TextView.class);
    target.mAdvertiseLayoutBG = Utils.findRequiredViewAsType(source, R.id.advertise_layout_bg, "field 'mAdvertiseLayoutBG'", RelativeLayout.class);
    target.mAdvertiseLayout = Utils.findRequiredViewAsType(source, R.id.advertise_layout, "field 'mAdvertiseLayout'", RelativeLayout.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webView2, "field 'mWebview'", WebView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    // target is set to null first, so a second call to unbind skips this block and reaches the
    // exception below.
    MainDeviceListFrag mainDeviceListFrag = this.target;
    if (mainDeviceListFrag != null) {
      this.target = null;
      mainDeviceListFrag.mRecyclerViews = null;
      mainDeviceListFrag.mAddDeviceViews = null;
      mainDeviceListFrag.mRecyclerView = null;
      mainDeviceListFrag.mSupportViews = null;
      mainDeviceListFrag.mSlidingDownLayout = null;
      mainDeviceListFrag.mFeedbackRedDot = null;
      mainDeviceListFrag.mAdvertiseLayoutBG = null;
      mainDeviceListFrag.mAdvertiseLayout = null;
      mainDeviceListFrag.mWebview = null;
      // Removing the listeners stops the views from keeping a reference to the fragment through
      // the anonymous click handlers.
      this.addDeviceView.setOnClickListener(null);
      this.addDeviceView = null;
      this.supportView.setOnClickListener(null);
      this.supportView = null;
      return;
    } 
    // Calling unbind a second time always ends here with IllegalStateException.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
