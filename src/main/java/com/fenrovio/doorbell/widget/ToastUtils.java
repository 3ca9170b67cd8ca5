package com.fenrovio.doorbell.widget;

import android.content.Context;

/**
 * Short messages at the foot of the screen, from a string or a string resource, through
 * {@link EUtils}' single toast.
 */
public class ToastUtils {

    public static void show(Context context, int resId, int duration) {
        EUtils.showToast(context, resId, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        EUtils.showToast(context, resId, duration);
    }

    public static void showToast(Context context, String text, int duration) {
        EUtils.showToastText(context, text, duration);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        EUtils.showToast(context, resId, duration);
    }
}
