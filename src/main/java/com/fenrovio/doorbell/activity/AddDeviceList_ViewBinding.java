/*
 * Binds the views of the AddDeviceList screen. Each view is looked up by id in the source
 * hierarchy, the typed ones are stored in the activity's fields, and click listeners are attached
 * that forward to the activity's handler methods. The constructor does every lookup at once and
 * unbind reverses them, so each binding is constructed once and unbound once. The six View fields
 * keep the clickable views so unbind can remove their listeners after the activity fields are
 * cleared.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;

public class AddDeviceList_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which checks it to reject a second call.
   */
  private AddDeviceList target;

  private View viewBtnLeft;

  private View viewLinearV7;

  private View viewBatteryCam1;

  private View viewBatteryCam2;

  private View viewBatteryCam3;

  private View viewUseQrCode;

  public AddDeviceList_ViewBinding(final AddDeviceList target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this description if the layout lacks btn_left,
    // so a missing id shows up at bind time rather than as a null field later.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'rightBtn'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
    viewBtnLeft = view;
    // The back button's click goes to rightBtn; the debouncing listener drops repeat taps that
    // arrive in the same frame, which keeps a double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightBtn();
      }
    });
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.batteryCam1Name = Utils.findRequiredViewAsType(source, R.id.text1, "field 'batteryCam1Name'", TextView.class);
    target.batteryCam2Name = Utils.findRequiredViewAsType(source, R.id.text2, "field 'batteryCam2Name'", TextView.class);
    target.batteryCam3Name = Utils.findRequiredViewAsType(source, R.id.text3, "field 'batteryCam3Name'", TextView.class);
    // linearv7 and the three relativelayout rows are bound only for clicks, so no activity field
    // holds them; each row calls its own Wi-Fi setup handler.
    view = Utils.findRequiredView(source, R.id.linearv7, "method 'openOpenWiFiFromV7'");
    viewLinearV7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openOpenWiFiFromV7();
      }
    });
    view = Utils.findRequiredView(source, R.id.relativelayout1, "method 'openOpenWiFiFromBatteryCam1'");
    viewBatteryCam1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openOpenWiFiFromBatteryCam1();
      }
    });
    view = Utils.findRequiredView(source, R.id.relativelayout2, "method 'openOpenWiFiFromBatteryCam2'");
    viewBatteryCam2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openOpenWiFiFromBatteryCam2();
      }
    });
    view = Utils.findRequiredView(source, R.id.relativelayout3, "method 'openOpenWiFiFromBatteryCam3'");
    viewBatteryCam3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openOpenWiFiFromBatteryCam3();
      }
    });
    // The QR-code entry routes to devicesAddShareByScan; like the rows above, it is kept only in a
    // View field so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.useQRcode, "method 'devicesAddShareByScan'");
    viewUseQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.devicesAddShareByScan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceList target = this.target;
    // A second unbind finds target already null and throws here instead of writing to fields that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.btnRight = null;
    target.title = null;
    target.batteryCam1Name = null;
    target.batteryCam2Name = null;
    target.batteryCam3Name = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks that reach the activity through the final target each listener captured.
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewLinearV7.setOnClickListener(null);
    viewLinearV7 = null;
    viewBatteryCam1.setOnClickListener(null);
    viewBatteryCam1 = null;
    viewBatteryCam2.setOnClickListener(null);
    viewBatteryCam2 = null;
    viewBatteryCam3.setOnClickListener(null);
    viewBatteryCam3 = null;
    viewUseQrCode.setOnClickListener(null);
    viewUseQrCode = null;
  }
}
