/*
 * Stores the given list as the shared DoorbellApplication.devices and then sends a state request.
 * updateDevices does exactly the same, so each call replaces the list and asks again.
 */
package com.fenrovio.doorbell.sth.presenter;

import android.app.Activity;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.communication.AddCMDUtils;

import java.util.ArrayList;

/**
 * Keeps the app-wide device list in step with the home list and asks the command socket for the
 * devices' live state, which comes back as deviceStateAction broadcasts.
 */
public class DevicesPresenter {

    public void initDevices(Activity activity, ArrayList<Device> devices) {
        // The list is stored by reference, so later changes the caller makes to it show in the
        // shared list. It is in place before the request goes out.
        DoorbellApplication.devices = devices;
        AddCMDUtils.sendDevicesState();
    }

    public void updateDevices(Activity activity, ArrayList<Device> devices) {
        initDevices(activity, devices);
    }
}
