/*
 * Fixed defaults, several of which ICloudCircleProgressView uses when its XML attributes are
 * absent.
 */
package com.fenrovio.doorbell.widget.view

internal class Constant {
    companion object {
        val innerEnabled: Boolean
            get() = true
        val defaultDotSize: Float
            get() = 7.0f
        val defaultPadding: Float
            get() = 15.0f
        /**
         * Canvas arc angles run clockwise from 3 o'clock, so 270 starts the ring at 12 o'clock.
         */
        val startAngle: Float
            get() = 270.0f
        val maxProgress: Int
            get() = 100
        val animationDuration: Int
            get() = 1000
        val gradientEnabled: Boolean
            get() = true
        val defaultShadowRadius: Float
            get() = 10.0f
        val defaultIndex: Int
            get() = 0
        /**
         * Dash lengths in dp, converted to pixels for the track's dash pattern.
         */
        val dashOnLength: Float
            get() = 10.0f
        val dashOffLength: Float
            get() = 8.0f
        val reverseDirection: Boolean
            get() = false
        val blurEnabled: Boolean
            get() = false
        /**
         * Default track width; the progress width defaults to innerStrokeWidth below.
         */
        val outerStrokeWidth: Float
            get() = 14.0f
        val innerStrokeWidth: Float
            get() = 15.0f
        val shadowEnabled: Boolean
            get() = false
        val sweepAngle: Float
            get() = 360.0f
    }
}
