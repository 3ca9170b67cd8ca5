/*
 * Declares the settings screen's view fields, a title bar with back button and title text plus two
 * category groups holding the account actions, as public final references. The generated
 * implementation supplies them already cast through the protected constructor, which hands the
 * root and field count to the base class before assigning them.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySettingMainBinding extends ViewDataBinding {

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout category1Layout;

  @NonNull
  public final LinearLayout category2Layout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView delAccountText;

  @NonNull
  public final TextView logOutText;

  @NonNull
  public final TextView resetPwdText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters arrive in the order the implementation's super call passes them, so reordering them
   * here means reordering the casts there too.
   */
  protected ActivitySettingMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, LinearLayout category1Layout, LinearLayout category2Layout,
      RelativeLayout titleLayout, TextView delAccountText, TextView logOutText,
      TextView resetPwdText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.category1Layout = category1Layout;
    this.category2Layout = category2Layout;
    this.titleLayout = titleLayout;
    this.delAccountText = delAccountText;
    this.logOutText = logOutText;
    this.resetPwdText = resetPwdText;
    this.titleText = titleText;
  }
}
