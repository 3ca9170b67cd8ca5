package com.fenrovio.doorbell.widget;

import android.content.Context;

/**
 * Short messages at the foot of the screen, from a string resource, through {@link EUtils}'
 * single toast.
 */
public class ToastUtils {

    public static void show(Context context, int resId, int duration) {
        EUtils.showToastRes(context, resId, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        EUtils.showToastRes(context, resId, duration);
    }
}
