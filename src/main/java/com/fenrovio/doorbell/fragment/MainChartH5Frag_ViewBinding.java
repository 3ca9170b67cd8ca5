/*
 * Attaches this fragment's three views to its fields and clears them again. The constructor finds
 * each view by id in the inflated layout and casts it, failing with the field name if the view is
 * missing or of the wrong type. unbind sets the fields back to null and drops the target.
 */
package com.fenrovio.doorbell.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;

public class MainChartH5Frag_ViewBinding implements Unbinder {
  private MainChartH5Frag target;

  @UiThread
  public MainChartH5Frag_ViewBinding(MainChartH5Frag target, View source) {
    this.target = target;

    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.web_error, "field 'errorLayout'", LinearLayout.class);
    target.webRetry = Utils.findRequiredViewAsType(source, R.id.retry_bt, "field 'webRetry'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.main_load_web_pb, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainChartH5Frag target = this.target;
    // Clearing the target makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorLayout = null;
    target.webRetry = null;
    target.progressBar = null;
  }
}
