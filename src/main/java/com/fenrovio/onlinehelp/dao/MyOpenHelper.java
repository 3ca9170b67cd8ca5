/*
 * OpenHelper for the greenDAO database that logs the old and new schema versions on upgrade. When
 * the stored version is older, it hands the Talk table to MigrationHelper.
 */
package com.fenrovio.onlinehelp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("version", oldVersion + "---先前和更新之后的版本---" + newVersion);
        // An equal or lower version skips migration; only TalkDao is passed, so other tables get
        // no migration step here.
        if (oldVersion < newVersion) {
            Log.i("version", oldVersion + "---先前和更新之后的版本---" + newVersion);
            MigrationHelper.getInstance().migrate(db, TalkDao.class);
        }
    }
}
