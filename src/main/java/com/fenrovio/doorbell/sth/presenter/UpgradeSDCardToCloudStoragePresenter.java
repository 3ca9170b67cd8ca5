/*
 * Shows the progress dialog and sends the upgrade request for the serial number. On the answer it
 * dismisses the dialog and then either reports a network error or updates the shared Device and
 * closes the screen. The activity field is the only link to the screen, and release clears it.
 */
package com.fenrovio.doorbell.sth.presenter;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.activity.UpgradeSDCardToCloudStorage;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.ProgressDialog;
import com.fenrovio.onlinehelp.net.RequestManager;

/**
 * Asks the server to move the device's SD-card plan to cloud storage; once it did, the device has
 * cloud storage (upgrade_cloud 0) and the screen closes.
 */
public class UpgradeSDCardToCloudStoragePresenter {

    private UpgradeSDCardToCloudStorage activity;
    private final Device device;

    public UpgradeSDCardToCloudStoragePresenter(UpgradeSDCardToCloudStorage activity, Device device) {
        this.activity = activity;
        this.device = device;
    }

    public void upgradeNow(String sn) {
        ProgressDialog.showWithMessage(activity, R.string.loading);
        RequestManager.Companion.getInstance().upgradeSDCardToCloudStorage(activity, sn, (code, response) -> {
            // The field is read once into a local, so a release between this check and the posted
            // block cannot null it midway.
            UpgradeSDCardToCloudStorage screen = activity;
            if (screen == null) return;
            // The request's callback thread is not assumed, so dialog, toast and finish are moved
            // to the main thread.
            screen.runOnUiThread(() -> {
                ProgressDialog.dismissDialog();
                // Any non-zero code counts as a failure, and the screen then stays open for
                // another try.
                if (code != 0) {
                    EUtils.showToastRes(screen, R.string.net_error, 1);
                    return;
                }
                // The Device passed in is changed in place, so every holder of the same object
                // sees upgrade_cloud 0.
                device.setUpgradeCloud(0);
                EUtils.showToastRes(screen, R.string.saved_successfully, 0);
                screen.finish();
            });
        });
    }

    /** The screen is gone: a late answer touches it no more. */
    public void release() {
        activity = null;
    }
}
