/*
 * Holds typed, non-null references to one list row's cover image, device name, check box and root
 * layout. The generated subclass locates these views in the inflated row and passes them up
 * through the constructor.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RvItemAssociationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cover;

  @NonNull
  public final CheckBox deviceCheck;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * The field count goes to ViewDataBinding to size its observable-field tracking; the subclass
   * passes 0.
   */
  protected RvItemAssociationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cover, CheckBox deviceCheck, TextView deviceName, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.deviceCheck = deviceCheck;
    this.deviceName = deviceName;
    this.rootLayout = rootLayout;
  }
}
