/*
 * Smooth scroller used to return the device list to its top, with a fixed scroll speed and a fixed
 * vertical snap preference of -1.
 */
package com.fenrovio.doorbell.fragment;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

class MainDeviceListFrag$31$1 extends LinearSmoothScroller {
    final MainDeviceListFrag$31 client;

    MainDeviceListFrag$31$1(MainDeviceListFrag$31 client, Context context) {
      super(context);
      this.client = client;
    }
    
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
      // Speed is given in milliseconds per pixel: at 400 dpi this returns 0.25, so a 1000-pixel
      // scroll takes about 250 ms.
      return 100.0F / displayMetrics.densityDpi;
    }
    
    @Override
    protected int getVerticalSnapPreference() {
      return -1;
    }
  }
