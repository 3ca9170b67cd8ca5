/*
 * Wraps one private shared-preferences file named "DoorBell" with static typed getters and
 * setters, so every key written through these methods lives in that same file. Getters return the
 * caller's default when the key is absent, but a null context gives 0, "" or false regardless of
 * that default. Setters and remove2 write with commit(), which blocks until the change is saved,
 * and a null context makes them do nothing.
 */
package com.fenrovio.doorbell.sth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @describe SharedPreferences 封装工具类
 */
public class PreferencesUtils {

    /**
     * 取出数据
     */
    public static int getInt(Context context, String name, int value) {
        // Returns 0 here, not the passed default, so a caller's default such as -1 is lost when
        // the context is null.
        if (context == null) return 0;

        SharedPreferences sharedPreferences = context.getSharedPreferences("DoorBell", Context.MODE_PRIVATE);
        if (sharedPreferences == null) return 0;
        return sharedPreferences.getInt(name, value);
    }

    /**
     * 取出数据
     */
    public static long getLong(Context context, String name, long value) {
        if (context == null) return 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("DoorBell", Context.MODE_PRIVATE);
        if (sharedPreferences == null) return 0;
        return sharedPreferences.getLong(name, value);
    }

    /**
     * 取出数据
     */
    public static String getString(Context context, String name, String value) {
        if (context == null) return "";
        SharedPreferences sharedPreferences = context.getSharedPreferences("DoorBell", Context.MODE_PRIVATE);
        if (sharedPreferences == null) return "";
        // Returns the passed default for a missing key, which is null if the caller passes null;
        // the callers in PlayJSONAndObject pass "" and test the result with TextUtils.isEmpty.
        return sharedPreferences.getString(name, value);
    }

    /**
     * 取出数据
     */
    public static boolean getBoolean(Context context, String name, boolean value) {
        if (context == null) return false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("DoorBell", Context.MODE_PRIVATE);
        if (sharedPreferences == null) return false;
        return sharedPreferences.getBoolean(name, value);
    }


    public static void remove2(Context context, String name) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("DoorBell", Context.MODE_PRIVATE);
        if (sharedPreferences == null) return;
        // commit() writes synchronously on the calling thread, and its boolean result is
        // discarded.
        sharedPreferences.edit().remove(name).commit();
    }

    /**
     * 存进数据
     */
    public static void putInt2(Context context, String name, int value) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("DoorBell", Context.MODE_PRIVATE);
        if (sharedPreferences == null) return;

        sharedPreferences.edit().putInt(name, value).commit();
    }

    /**
     * 存进数据
     */
    public static void putLong2(Context context, String name, long value) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("DoorBell", Context.MODE_PRIVATE);
        if (sharedPreferences == null) return;

        sharedPreferences.edit().putLong(name, value).commit();
    }

    /**
     * 存进数据
     */
    public static void putString2(Context context, String name, String value) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("DoorBell", Context.MODE_PRIVATE);
        if (sharedPreferences == null) return;

        // Each put opens its own editor and commits one key, so several puts mean several separate
        // writes.
        sharedPreferences.edit().putString(name, value).commit();
    }

    /**
     * 存进数据
     */
    public static void putBoolean2(Context context, String name, boolean value) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("DoorBell", Context.MODE_PRIVATE);
        if (sharedPreferences == null) return;

        sharedPreferences.edit().putBoolean(name, value).commit();
    }


}
