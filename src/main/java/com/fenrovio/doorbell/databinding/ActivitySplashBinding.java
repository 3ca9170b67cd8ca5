/*
 * Declares the splash screen's root layout, two images and a text view as public final fields, and
 * offers static inflate methods that build the binding from the activity_splash layout. The
 * one-argument inflate uses the default binding component and delegates to the two-argument form,
 * which inflates without a parent and without attaching.
 */
package com.fenrovio.doorbell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrovio.doorbell.R;

public abstract class ActivitySplashBinding extends ViewDataBinding {

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView sloganImage;

  @NonNull
  public final TextView slogan2Text;

  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView logoImage, ImageView sloganImage, TextView slogan2Text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.logoImage = logoImage;
    this.sloganImage = sloganImage;
    this.slogan2Text = slogan2Text;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with attach set to false returns a detached tree, so the caller must
    // attach the root, for example by setting it as the activity's content view.
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, null, false, component);
  }
}
