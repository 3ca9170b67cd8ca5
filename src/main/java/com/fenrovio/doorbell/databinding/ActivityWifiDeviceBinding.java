/*
 * Holds typed references to the views of the activity_wifi_device layout, so callers reach them as
 * fields instead of looking them up by id. A concrete subclass fills the fields once from its
 * constructor. The static inflate methods build the view tree from the layout resource and return
 * the binding tied to it.
 */
package com.fenrovio.doorbell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.fenrovio.doorbell.R;

public abstract class ActivityWifiDeviceBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnStartSetup;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llConfigRoot;

  @NonNull
  public final SpinKitView progressBar;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores each view argument unchanged in the same-named field. The arguments are positional, so
   * swapping the two Button or the two TextView arguments still compiles but binds the wrong
   * views.
   */
  protected ActivityWifiDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnStartSetup, ImageView ivClose, LinearLayout llConfigRoot,
      SpinKitView progressBar, TextView tvStatus, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnStartSetup = btnStartSetup;
    this.ivClose = ivClose;
    this.llConfigRoot = llConfigRoot;
    this.progressBar = progressBar;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityWifiDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWifiDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached and the
    // caller must place it on screen, for example with setContentView(binding.getRoot()).
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_wifi_device, null, false, component);
  }
}
