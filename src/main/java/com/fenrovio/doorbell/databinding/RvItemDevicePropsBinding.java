/*
 * Gives a device-property list row typed access to its icon, name text and root layout, and
 * creates a row binding from the rv_item_device_props layout.
 */
package com.fenrovio.doorbell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrovio.doorbell.R;

public abstract class RvItemDevicePropsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView nameText;

  protected RvItemDevicePropsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView typeIcon, LinearLayout rootLayout, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.typeIcon = typeIcon;
    this.rootLayout = rootLayout;
    this.nameText = nameText;
  }

  @NonNull
  public static RvItemDevicePropsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default binding component, so callers that do not customise binding
    // adapters need only the inflater.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RvItemDevicePropsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attachment, so the row's root view is returned detached.
    // The root receives no layout params from a parent here, and the caller adds the root to a
    // container itself.
    return ViewDataBinding.<RvItemDevicePropsBinding>inflateInternal(inflater, R.layout.rv_item_device_props, null, false, component);
  }
}
