/*
 * Watches Bluetooth A2DP output on its own thread and calls setAudioRoute on each change. That
 * call updates isBluetoothOn, so one change leads to one re-route.
 */
package com.fenrovio.doorbell.activity;

import android.media.AudioManager;

/**
 * Polling thread that re-routes audio when Bluetooth A2DP output is switched on or off, until the
 * screen is stopping.
 */
class LiveViewForTwoDetectionAudioRouteThread extends Thread {
    /**
     * Both fields must be set before start, because run dereferences them on its first pass.
     */
    AudioManager audioManager;
    LiveViewForTwoDetection detection;

    public void run() {
        while (true) {
            // Checked once per pass, so the thread can take up to about 500 ms to exit after
            // isStopping is set.
            if (detection.isStopping)
            {
                break;
            }
            // Re-route audio whenever the Bluetooth A2DP state changes
            if (detection.isBluetoothOn != audioManager.isBluetoothA2dpOn()) {
                detection.setAudioRoute(audioManager);
            }
            try {
                // Polls twice a second; an interrupt does not end the loop, only isStopping does.
                Thread.sleep(500L);
            }
            catch (Exception e)
            {
            }
            System.out.println("蓝牙audioManager.isBluetoothScoOn() = " + audioManager.isBluetoothA2dpOn());
        }
    }
}
