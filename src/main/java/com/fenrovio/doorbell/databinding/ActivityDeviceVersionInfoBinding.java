/*
 * Exposes four views of activity_device_version_info, namely the back image, version text,
 * progress bar and next button, and inflates the layout into a binding whose subclass wires them.
 */
package com.fenrovio.doorbell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrovio.doorbell.R;

/** The views of activity_device_version_info that DeviceVersionInfoActivity uses. */
public abstract class ActivityDeviceVersionInfoBinding extends ViewDataBinding {

  @NonNull
  public final Button btnNextUp;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvVersionName;

  /**
   * The subclass passes the views in parameter order: button, image, bar, text. Each has a
   * different type, so a mixup fails on the cast instead of binding silently wrong.
   */
  protected ActivityDeviceVersionInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNextUp, ImageView ivBack, ProgressBar progressBar, TextView tvVersionName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNextUp = btnNextUp;
    this.ivBack = ivBack;
    this.progressBar = progressBar;
    this.tvVersionName = tvVersionName;
  }

  @NonNull
  public static ActivityDeviceVersionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDeviceVersionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attach, so the caller places the returned root, as with
    // setContentView.
    return ViewDataBinding.<ActivityDeviceVersionInfoBinding>inflateInternal(inflater, R.layout.activity_device_version_info, null, false, component);
  }
}
