/*
 * Binds AddDeviceOpenNewWiFi's views. btn_left is stored and wired to back, title, tips and
 * mDeviceImg are stored as typed fields, and btn_upgrade_next is wired to next with no activity
 * field. The constructor needs every id to be present in the source view or it fails at bind time;
 * unbind clears the four fields, detaches both listeners and throws if called a second time.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;

public class AddDeviceOpenNewWiFi_ViewBinding implements Unbinder {
  private AddDeviceOpenNewWiFi target;

  private View viewBtnLeft;

  private View viewBtnUpgradeNext;

  public AddDeviceOpenNewWiFi_ViewBinding(final AddDeviceOpenNewWiFi target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'back'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
    viewBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.mDeviceImg = Utils.findRequiredViewAsType(source, R.id.mDeviceImg, "field 'mDeviceImg'", ImageView.class);
    // The next button is kept only in viewBtnUpgradeNext so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_upgrade_next, "method 'next'");
    viewBtnUpgradeNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceOpenNewWiFi target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.title = null;
    target.tips = null;
    target.mDeviceImg = null;

    // Listeners are removed after the fields are cleared; until this runs, each view still reaches
    // the activity through the target its listener captured.
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewBtnUpgradeNext.setOnClickListener(null);
    viewBtnUpgradeNext = null;
  }
}
