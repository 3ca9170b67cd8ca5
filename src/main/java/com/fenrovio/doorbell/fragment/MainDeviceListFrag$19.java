/*
 * Request callback that acts only when the request reports code 0. It writes position as the
 * device's pm_mode integer property and flags the fragment that a property update is pending. Any
 * other code leaves both untouched.
 */
package com.fenrovio.doorbell.fragment;

import androidx.annotation.Nullable;

import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.communication.AddCMDUtils;
import com.fenrovio.onlinehelp.net.RequestCallBack;

class MainDeviceListFrag$19 implements RequestCallBack {
    Device device;
    int position;
    MainDeviceListFrag fragment;

    MainDeviceListFrag$19(int position, Device device, MainDeviceListFrag fragment) {
      this.position = position;
      this.device = device;
      this.fragment = fragment;
    }

    @Override
    public void onResult(int code, @Nullable Object result) {
      if (code == 0) {
        AddCMDUtils.setIntPropertyEntry(this.device.getSn(), "pm_mode", this.position);
        this.fragment.setPropertyPending = true;
      } 
    }
  }
