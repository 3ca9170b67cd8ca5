/*
 * Connects AddDeviceLEDBlinking to its inflated layout. The constructor looks up every annotated
 * view by id, assigns it to the activity's fields and attaches click listeners that call back(),
 * next() and no(). unbind() reverses this by clearing the fields and listeners, and it may run
 * only once per binding.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.GifView;

public class AddDeviceLEDBlinking_ViewBinding implements Unbinder {
	private AddDeviceLEDBlinking target;

	/**
	 * Kept only so unbind() can detach the listeners set on these views.
	 */
	private View btnLeftView;
	private View nextView;
	private View noView;

	/**
	 * Each lookup throws if the id is missing from source or the view has the wrong type, and the
	 * quoted description names the field or method in that error. The click listeners are
	 * debounced, so a rapid second tap is ignored.
	 */
	public AddDeviceLEDBlinking_ViewBinding(final AddDeviceLEDBlinking target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'back'");
		target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
		btnLeftView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.back();
			}
		});
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.mGifView = Utils.findRequiredViewAsType(source, R.id.add_device_led_blinking_gif_view, "field 'mGifView'", GifView.class);
		target.mImageView = Utils.findRequiredViewAsType(source, R.id.add_device_led_blinking_image_view, "field 'mImageView'", ImageView.class);
		target.mRedDot = Utils.findRequiredViewAsType(source, R.id.add_device_led_blinking_red_dot, "field 'mRedDot'", TextView.class);
		target.mRedDot2 = Utils.findRequiredViewAsType(source, R.id.add_device_led_blinking_red_dot2, "field 'mRedDot2'", TextView.class);
		target.mContentViews = Utils.findRequiredViewAsType(source, R.id.add_device_content_views, "field 'mContentViews'", RelativeLayout.class);
		target.mTipsView1 = Utils.findRequiredViewAsType(source, R.id.add_device_tips_view1, "field 'mTipsView1'", RelativeLayout.class);
		target.mTipsView2 = Utils.findRequiredViewAsType(source, R.id.add_device_tips_view2, "field 'mTipsView2'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.add_device_led_blinking, "method 'next'");
		nextView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.next();
			}
		});
		view = Utils.findRequiredView(source, R.id.device_can_not_be_flash, "method 'no'");
		noView = view;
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
		AddDeviceLEDBlinking target = this.target;
		// Clearing target first makes a second unbind() fail with this exception instead of
		// touching fields that are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btnLeft = null;
		target.title = null;
		target.mGifView = null;
		target.mImageView = null;
		target.mRedDot = null;
		target.mRedDot2 = null;
		target.mContentViews = null;
		target.mTipsView1 = null;
		target.mTipsView2 = null;

		btnLeftView.setOnClickListener(null);
		btnLeftView = null;
		nextView.setOnClickListener(null);
		nextView = null;
		noView.setOnClickListener(null);
		noView = null;
	}
}
