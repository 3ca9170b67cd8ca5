/*
 * Runnable that picks one upload path from two application-wide flags: cloud logs once time is
 * synced, otherwise notify files once the upgrade check is done, else nothing.
 */
package com.fenrovio.doorbell.fragment;

import com.fenrovio.doorbell.DoorbellApplication;

class MainDeviceListFrag$26 implements Runnable {
    MainDeviceListFrag fragment;

    MainDeviceListFrag$26(MainDeviceListFrag fragment) {
      this.fragment = fragment;
    }

    @Override
    public void run() {
      if (DoorbellApplication.isTimeSynced) {
        this.fragment.uploadCloudLogs();
      } else if (DoorbellApplication.isUpgradeChecked) {
        this.fragment.uploadNotifyFiles();
      } 
    }
  }
