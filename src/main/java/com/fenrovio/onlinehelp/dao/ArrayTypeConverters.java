/*
 * Room type converters that store String and int arrays in a single text column as Gson JSON, and
 * read them back. A null value maps to null in both directions.
 */
package com.fenrovio.onlinehelp.dao;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

public class ArrayTypeConverters {

    @TypeConverter
    public static String fromStringArray(String[] value) {
        if (value == null) {
            return null;
        }
        return new Gson().toJson(value);
    }

    @TypeConverter
    public static String[] toStringArray(String value) {
        if (value == null) {
            return null;
        }
        return new Gson().fromJson(value, String[].class);
    }

    @TypeConverter
    public static String fromIntArray(int[] value) {
        if (value == null) {
            return null;
        }
        // For example {1, 2} is stored as the text [1,2], which toIntArray reads back as the same
        // two values; each call builds its own Gson.
        return new Gson().toJson(value);
    }

    @TypeConverter
    public static int[] toIntArray(String value) {
        if (value == null) {
            return null;
        }
        return new Gson().fromJson(value, int[].class);
    }
}
