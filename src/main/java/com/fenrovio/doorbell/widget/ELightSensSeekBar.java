/*
 * A plain SeekBar with its maximum fixed at 100 and a second setter for the measured value.
 */
package com.fenrovio.doorbell.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The light-sensor slider of a camera with a light (0 to 100): its progress is the brightness at
 * which the light turns on, and the cycle progress (drawn as the secondary progress) the
 * brightness the device last measured.
 */
@SuppressLint("AppCompatCustomView")
public class ELightSensSeekBar extends SeekBar {

    public ELightSensSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Device levels of 0 to 255 need scaling to this range first, as ToastUtils' level methods
        // do.
        setMax(100);
    }

    public void setCycleProgress(int progress) {
        // The secondary progress is only drawn; a user's drag moves the primary progress alone.
        setSecondaryProgress(progress);
    }
}
