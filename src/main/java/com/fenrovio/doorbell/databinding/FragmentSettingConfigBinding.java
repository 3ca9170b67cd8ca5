/*
 * Wraps the fragment_setting_config layout and exposes its single RecyclerView as a field. The
 * inflate methods take the parent container and attach flag that a fragment receives, so the view
 * can be inflated against its future parent. The layout is built from the resource id, and the
 * binding is returned with its root.
 */
package com.fenrovio.doorbell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;

public abstract class FragmentSettingConfigBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected FragmentSettingConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentSettingConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot) {
    // Passes root and attachToRoot through unchanged. With attachToRoot false, the parent only
    // supplies layout params and whoever hosts the view must attach it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal's result is cast to this type; the layout id must belong to a layout whose
    // binding class is this one, or the cast fails.
    return (FragmentSettingConfigBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_setting_config, root, attachToRoot,
        component);
  }
}
