/*
 * Static helpers: four toast methods that all forward to EUtils, a lookup of a string resource by
 * a free-form name, and conversions between device light levels (0 to 255) and slider positions (0
 * to 100).
 */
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

    public static void showToast(Context context, String text, int duration) {
        EUtils.showToastText(context, text, duration);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        EUtils.showToastRes(context, resId, duration);
    }

    /** The app's text of the string resource of this name (e.g. a device group the server names), or the name itself when there is none. */
    public static String getStringByName(Context context, String name) {
        // The name is trimmed, its spaces become underscores and its letters are lower-cased in
        // the US locale, so " Back Yard" looks up back_yard. getIdentifier returns 0 when no such
        // string exists. name must not be null.
        int id = context.getResources().getIdentifier(name.trim().replace(" ", "_").toLowerCase(java.util.Locale.US), "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    /** A light level as the device reports it (0 to 255) on the 0 to 100 scale of the app's sliders. */
    public static double scaleLevel(float level) {
        // level × 100 is a float, so this is not integer division: 128 gives 50.196.
        return level * 100 / 255;
    }

    /** A device light level (0 to 255) as a 0 to 100 slider position. */
    public static int levelToProgress(int level) {
        // The result is floored: 128 gives 50 and 255 gives 100.
        return (int) Math.floor(scaleLevel(level));
    }

    /** A 0 to 100 slider position as the device's light level (0 to 255). */
    public static int progressToLevel(int progress) {
        // The result is rounded: 50 gives 127.5, which rounds to 128, so the level 128 survives
        // the trip to 50 and back.
        return Math.round(progress * 255 / 100f);
    }
}
