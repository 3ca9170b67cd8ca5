/*
 * Runnable that ends a device-delete flow: it clears the fragment's lastDeletedSn, closes the
 * progress dialog and shows a toast chosen by the stored result.
 */
package com.fenrovio.doorbell.fragment;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.ProgressDialog;

class MainDeviceListFrag$18 implements Runnable {
    int position;
    MainDeviceListFrag fragment;

    MainDeviceListFrag$18(int position, MainDeviceListFrag fragment) {
      this.position = position;
      this.fragment = fragment;
    }

    @Override
    public void run() {
      this.fragment.lastDeletedSn = "";
      ProgressDialog.dismissDialog();
      // Only a position of 0 selects the success message; any other value, negative ones included,
      // shows the failure message.
      if (this.position == 0) {
        EUtils.showToastRes(this.fragment.getActivity(), R.string.device_delete_succ, 1);
      } else {
        EUtils.showToastRes(this.fragment.getActivity(), R.string.message_delete_fault, 1);
      } 
    }
  }
