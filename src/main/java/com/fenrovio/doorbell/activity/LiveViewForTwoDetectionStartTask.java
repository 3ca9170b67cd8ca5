/*
 * Posted from onCreate, so streaming starts on the main thread after onCreate has returned.
 */
package com.fenrovio.doorbell.activity;

/**
 * Runnable that starts streaming on the detection screen; its target field must be set before it
 * runs.
 */
class LiveViewForTwoDetectionStartTask implements Runnable
{
    LiveViewForTwoDetection detection;

    public void run() {
        detection.startStreaming();
    }
}
