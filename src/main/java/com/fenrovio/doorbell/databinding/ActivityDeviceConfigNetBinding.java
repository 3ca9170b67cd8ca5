/*
 * Exposes two views of the activity_device_config_net layout, the back image and the next button,
 * and inflates that layout into a binding whose subclass wires them.
 */
package com.fenrovio.doorbell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrovio.doorbell.R;

/** The views of activity_device_config_net that DeviceConfigNetActivity uses. */
public abstract class ActivityDeviceConfigNetBinding extends ViewDataBinding {

  @NonNull
  public final Button btnNextUp;

  @NonNull
  public final ImageView ivBack;

  /**
   * Protected, so only the subclass builds it, passing the button before the image.
   */
  protected ActivityDeviceConfigNetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNextUp, ImageView ivBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNextUp = btnNextUp;
    this.ivBack = ivBack;
  }

  @NonNull
  public static ActivityDeviceConfigNetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the app-wide default component held by DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDeviceConfigNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attach false, so the returned root is detached and the caller must
    // place it, for example with setContentView.
    return ViewDataBinding.<ActivityDeviceConfigNetBinding>inflateInternal(inflater, R.layout.activity_device_config_net, null, false, component);
  }
}
