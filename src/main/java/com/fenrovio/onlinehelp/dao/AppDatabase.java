/*
 * Room database definition with a single Device entity table at schema version 1, reached through
 * its DAO.
 */
package com.fenrovio.onlinehelp.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.fenrovio.doorbell.bean.Device;

@Database(entities = {Device.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase  {
    public abstract DeviceDao deviceDao();
}
