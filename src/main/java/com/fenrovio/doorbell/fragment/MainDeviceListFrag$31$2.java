/*
 * Delayed task posted after the family page finishes. It asks the client's fragment to reload with
 * the same device and URL through loadFamilyWebViewDelayed, passing false.
 */
package com.fenrovio.doorbell.fragment;

class MainDeviceListFrag$31$2 implements Runnable {
    final MainDeviceListFrag$31 client;
    final String url;

    MainDeviceListFrag$31$2(MainDeviceListFrag$31 client, String url) {
      this.client = client;
      this.url = url;
    }

    @Override
    public void run() {
      MainDeviceListFrag$31 outer = this.client;
      outer.fragment.loadFamilyWebViewDelayed(outer.device, this.url, false);
    }
  }
