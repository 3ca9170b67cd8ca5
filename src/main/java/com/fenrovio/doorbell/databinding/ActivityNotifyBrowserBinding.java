/*
 * Declares the view fields of the notification browser screen, a web view with its title bar and
 * progress bar, as public final references that the generated implementation fills once through
 * the protected constructor.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityNotifyBrowserBinding extends ViewDataBinding {

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final WebView webView;

  /**
   * Takes views the subclass has already cast and stores them unchanged, after the base class has
   * recorded the root and the local field count.
   */
  protected ActivityNotifyBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, ProgressBar progressBar, RelativeLayout titleLayout,
      TextView titleText, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.progressBar = progressBar;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
    this.webView = webView;
  }
}
