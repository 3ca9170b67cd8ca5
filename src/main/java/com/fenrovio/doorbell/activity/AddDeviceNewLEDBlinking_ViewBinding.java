/*
 * Binds AddDeviceNewLEDBlinking's views. btn_left is stored as an ImageButton and wired to back,
 * title and mImageView are stored as typed fields, and btn_next and btn_no are wired to next and
 * no without activity fields. unbind clears the three fields and removes the three listeners, and
 * may run only once per binding.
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

public class AddDeviceNewLEDBlinking_ViewBinding implements Unbinder {
  private AddDeviceNewLEDBlinking target;

  private View viewBtnLeft;

  private View viewBtnNext;

  private View viewBtnNo;

  public AddDeviceNewLEDBlinking_ViewBinding(final AddDeviceNewLEDBlinking target, View source) {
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
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView, "field 'mImageView'", ImageView.class);
    // btn_next and btn_no are looked up only to attach clicks; the View fields keep them so unbind
    // can detach the listeners later.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'next'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'no'");
    viewBtnNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.no();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceNewLEDBlinking target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.title = null;
    target.mImageView = null;

    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnNo.setOnClickListener(null);
    viewBtnNo = null;
  }
}
