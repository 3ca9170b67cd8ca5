/*
 * Room type converters that store AdmobConfigModel and ExpandItemClick objects as Gson JSON text
 * and rebuild them when read. A null value maps to null in each direction.
 */
package com.fenrovio.onlinehelp.dao;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.fenrovio.doorbell.bean.AdmobConfigModel;
import com.fenrovio.doorbell.bean.ExpandItemClick;

public class ObjectTypeConverters {

    @TypeConverter
    public static String fromAdmobConfigModelClass(AdmobConfigModel value) {
        if (value == null) {
            return null;
        }
        return new Gson().toJson(value);
    }

    @TypeConverter
    public static AdmobConfigModel toAdmobConfigModelClass(String value) {
        if (value == null) {
            return null;
        }
        // Reading builds a fresh AdmobConfigModel from the stored JSON fields; every call creates
        // a new Gson instance.
        return new Gson().fromJson(value, AdmobConfigModel.class);
    }

    @TypeConverter
    public static String fromExpandItemClickClass(ExpandItemClick value) {
        if (value == null) {
            return null;
        }
        return new Gson().toJson(value);
    }

    @TypeConverter
    public static ExpandItemClick toExpandItemClickClass(String value) {
        if (value == null) {
            return null;
        }
        // The stored text must be JSON that Gson can map onto ExpandItemClick; the result is a new
        // object, not the one originally saved.
        return new Gson().fromJson(value, ExpandItemClick.class);
    }
}
