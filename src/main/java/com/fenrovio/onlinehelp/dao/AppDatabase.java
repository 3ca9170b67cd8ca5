package com.fenrovio.onlinehelp.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database
public abstract class AppDatabase extends RoomDatabase  {
    /**
     * Room generates the implementation of this accessor; callers never construct DeviceDao
     * themselves.
     */
    public abstract DeviceDao deviceDao();
}
