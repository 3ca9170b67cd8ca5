/*
 * Runnable that sizes the family header banner and then loads ads. It returns early if the
 * fragment is detached or the screen size is unavailable.
 */
package com.fenrovio.doorbell.fragment;

import android.widget.FrameLayout;

import com.fenrovio.doorbell.sth.DensityUtils;

class MainDeviceListFrag$28 implements Runnable {
    MainDeviceListFrag fragment;

    MainDeviceListFrag$28(MainDeviceListFrag fragment) {
      this.fragment = fragment;
    }

    @Override
    public void run() {
      if (!this.fragment.isAdded())
        return; 
      int[] screenSize = DensityUtils.getScreenSize(this.fragment.requireActivity());
      if (screenSize == null || screenSize.length < 2)
        return; 
      // Banner height is 45% of the first screen dimension
      int i = (int) (screenSize[0] * 0.45);
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.fragment.familyHeaderBinding.banner.getLayoutParams();
      layoutParams.height = i;
      this.fragment.familyHeaderBinding.banner.setLayoutParams(layoutParams);
      this.fragment.loadAds();
    }
  }
