/*
 * Declares the warranty screen's single web view field and static inflate methods that create the
 * binding from the activity_warranty layout, the one-argument form passing the default binding
 * component to the two-argument form.
 */
package com.fenrovio.doorbell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrovio.doorbell.R;

public abstract class ActivityWarrantyBinding extends ViewDataBinding {

  @NonNull
  public final WebView webView;

  protected ActivityWarrantyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static ActivityWarrantyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWarrantyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must attach the returned root.
    return ViewDataBinding.<ActivityWarrantyBinding>inflateInternal(inflater, R.layout.activity_warranty, null, false, component);
  }
}
