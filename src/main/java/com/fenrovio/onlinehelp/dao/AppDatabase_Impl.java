/*
 * Implements a Room database holding one `device` table, keyed by an autoincrementing deviceId and
 * carrying a unique index on sn. createOpenHelper wraps a RoomOpenHelper delegate that creates,
 * drops and checks that table and passes create, open and destructive-migration events to any
 * registered callbacks. Room compares the identity hash stored in the file against the one passed
 * here before the database is used. createInvalidationTracker names `device` as the only watched
 * table, so observers hear of writes to it. deviceDao lazily builds a single DAO bound to this
 * database, and clearAllTables empties the table and then compacts the file.
 */
package com.fenrovio.onlinehelp.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room subclass that backs AppDatabase; the delegate inside createOpenHelper reads and writes the
 * mDatabase and mCallbacks fields inherited from RoomDatabase.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Stays null until the first deviceDao call. It is volatile so the unlocked fast-path read in
   * deviceDao sees a fully built DAO that another thread published.
   */
  private volatile DeviceDao _deviceDao;

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the delete and VACUUM below can block for a long time.
    super.assertNotMainThread();
    // Opening the writable database may create or migrate the file first, which runs the delegate
    // callbacks defined in createOpenHelper.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through RoomDatabase rather than calling _db directly, so the invalidation tracker
      // records the write and observers of `device` are refreshed once the transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `device`");
      // Without this mark, endTransaction would roll the DELETE back and the rows would remain.
      super.setTransactionSuccessful();
    } finally {
      // Sits in finally so the transaction is closed even when the DELETE throws. The cleanup
      // steps below also run in that case.
      super.endTransaction();
      // In write-ahead-log mode this copies pending WAL pages into the main file, so the VACUUM
      // that follows can reclaim their space. The returned cursor is closed at once because only
      // the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller was already in an outer
      // transaction, endTransaction above closed only the inner level, so the compaction is
      // skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Room uses the shadow-table map for FTS content tables and the view map for database views.
    // This schema has neither, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tables named here cause observers to be notified. A new table that is not added to this
    // list would change without any refresh reaching queries that watch it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "device");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version that Room compares with the version
    // stored in the file when it decides whether to create the schema or migrate it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each primitive entity field is NOT NULL, while the TEXT columns, deviceId and isDeleted
        // accept NULL. Because deviceId is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns a
        // fresh, never-reused id when an insert leaves it null. `order` is backtick-quoted because
        // it is an SQL keyword. Any change to this statement has to be mirrored exactly in
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device` (`deviceId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER NOT NULL, `sn` TEXT, `cname` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `isOwner` INTEGER NOT NULL, `name` TEXT, `alias` TEXT, `ringVolume` INTEGER NOT NULL, `timezone` TEXT, `isReport` INTEGER NOT NULL, `status` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `batteryLevel` INTEGER NOT NULL, `hasBatteryLevelData` INTEGER NOT NULL, `isChecked` INTEGER NOT NULL, `notification` INTEGER NOT NULL, `init` INTEGER NOT NULL, `oem` TEXT, `mac` TEXT, `deviceMac` TEXT, `currentFirmwareVer` TEXT, `currentMCUVer` TEXT, `order` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `state` INTEGER NOT NULL, `dateline` INTEGER NOT NULL, `PIR` INTEGER NOT NULL, `pirDuration` INTEGER NOT NULL, `mcuVer` TEXT, `firmwareVer` TEXT, `downloadURL` TEXT, `isForce` INTEGER NOT NULL, `needUpdateAPK` INTEGER NOT NULL, `latest` INTEGER NOT NULL, `apkVersion` INTEGER NOT NULL, `unReadCount` INTEGER NOT NULL, `unReadCountArray` TEXT, `serviceDisplay` TEXT, `unReadEventsCount` INTEGER NOT NULL, `wifi` INTEGER NOT NULL, `ossFromId` INTEGER NOT NULL, `endpoint` TEXT, `bucket` TEXT, `sdFreeSize` INTEGER NOT NULL, `sdSize` INTEGER NOT NULL, `updatePro` INTEGER NOT NULL, `cycleDays` INTEGER NOT NULL, `serviceDays` INTEGER NOT NULL, `expDate` TEXT, `leftDays` INTEGER NOT NULL, `isFreeService` INTEGER NOT NULL, `upgradeCloud` INTEGER NOT NULL, `cloudService` INTEGER NOT NULL, `closeCloudStorageInlet` INTEGER NOT NULL, `unReadAdvertiseCount` INTEGER NOT NULL, `playbackOssRowCount` INTEGER NOT NULL, `ledOpenTime` INTEGER NOT NULL, `isRun` INTEGER NOT NULL, `serviceDaysHide` INTEGER NOT NULL, `turntableUrl` TEXT, `playbackFree` INTEGER NOT NULL, `iconImg` TEXT, `productImg` TEXT, `doorbellDiagram` TEXT, `sortImg` TEXT, `singleImg` TEXT, `otaImg` TEXT, `hasPir` INTEGER NOT NULL, `isSDCardSupport` INTEGER NOT NULL, `hasRingButton` INTEGER NOT NULL, `isCloudStorageDevice` INTEGER NOT NULL, `cloudProducts` TEXT, `motionType` INTEGER NOT NULL, `motionLevel` INTEGER NOT NULL, `motionValue` INTEGER NOT NULL, `resolution` INTEGER NOT NULL, `changeNet` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL, `pwrPir` INTEGER NOT NULL, `exceptionPir` INTEGER NOT NULL, `subID` INTEGER NOT NULL, `productID` INTEGER NOT NULL, `subscriptionStatus` INTEGER NOT NULL, `subscriptionID` TEXT, `deviceAdvertisementList` TEXT, `advertisementPosition` INTEGER NOT NULL, `powerMode` INTEGER NOT NULL, `ledState` INTEGER NOT NULL, `enableLedLight` INTEGER NOT NULL, `delivered` INTEGER NOT NULL, `visitors` INTEGER NOT NULL, `enableSetLedTime` INTEGER NOT NULL, `motionBtnEnable` INTEGER NOT NULL, `cloudRrialUnsub` INTEGER NOT NULL, `cloudSubEntry` INTEGER NOT NULL, `nnLabelEnabled` INTEGER NOT NULL, `humenSwitch` INTEGER NOT NULL, `lastChargingDiffTime` INTEGER NOT NULL, `bsTrackModeEnabled` INTEGER NOT NULL, `reverseVideoEnabled` INTEGER NOT NULL, `guardPositionEnabled` INTEGER NOT NULL, `detetionDeviceEnabled` INTEGER NOT NULL, `pantiltDeviceEnabled` INTEGER NOT NULL, `videoDefinitionSwitchEnabled` INTEGER NOT NULL, `webDeviceDetailEnabled` INTEGER NOT NULL, `discount` INTEGER NOT NULL, `bsTrackMode` INTEGER NOT NULL, `mobileTriggerLightEnabled` INTEGER NOT NULL, `nnLabel` INTEGER NOT NULL, `bulbSenso` INTEGER NOT NULL, `lightLeve` INTEGER NOT NULL, `intercom` INTEGER NOT NULL, `dualcamera` INTEGER NOT NULL, `isDeleted` INTEGER, `admobConfigModel` TEXT, `expandItemClick` TEXT, `isDingdong` INTEGER NOT NULL, `isShowExtend` INTEGER NOT NULL)");
        // Inserting two rows with the same non-null sn violates this unique index. SQLite treats
        // NULLs as distinct here, so several rows may have a null sn.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_device_sn` ON `device` (`sn`)");
        // Room's bookkeeping table stores the schema identity hash in a single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 combined with INSERT OR REPLACE keeps exactly one row. This string must
        // equal the identity hash passed to RoomOpenHelper below, otherwise opening the file fails
        // the hash check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3926c9f6fb8eda261486720f9c8ee30')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs during a destructive migration, when the builder allows one, so that
        // createAllTables can rebuild the table empty afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `device`");
        // mCallbacks holds the callbacks added on the database builder and is null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Notified after the drop, so each callback sees a database whose old data is already
            // gone.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this right after createAllTables on a newly created file, so
        // callbacks can seed rows into the empty table.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Publishes this connection as the database Room works through before anything else
        // happens in the open sequence.
        mDatabase = _db;
        // Sets up the invalidation tracker's bookkeeping on this connection. It runs before the
        // user callbacks, so writes those callbacks make are already tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migrations run. This schema declares no FTS table,
        // so this only affects triggers already present in the file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because no FTS triggers need to be recreated after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The 120 only pre-sizes the map. Each Column records name, type affinity, NOT NULL flag,
        // position in the primary key (0 means not part of it), default value, and origin.
        final HashMap<String, TableInfo.Column> _columnsDevice = new HashMap<String, TableInfo.Column>(120);
        // deviceId is the only key column, at position 1. It is marked nullable because the CREATE
        // statement gives it no NOT NULL clause.
        _columnsDevice.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // id is a separate NOT NULL column that is not part of the key, so its values are not
        // required to be unique.
        _columnsDevice.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("sn", new TableInfo.Column("sn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("cname", new TableInfo.Column("cname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // lat and lng use REAL affinity and are NOT NULL, in line with the other primitive fields.
        _columnsDevice.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isOwner", new TableInfo.Column("isOwner", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("ringVolume", new TableInfo.Column("ringVolume", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isReport", new TableInfo.Column("isReport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("batteryLevel", new TableInfo.Column("batteryLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("hasBatteryLevelData", new TableInfo.Column("hasBatteryLevelData", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("notification", new TableInfo.Column("notification", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("init", new TableInfo.Column("init", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("oem", new TableInfo.Column("oem", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("mac", new TableInfo.Column("mac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("deviceMac", new TableInfo.Column("deviceMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("currentFirmwareVer", new TableInfo.Column("currentFirmwareVer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("currentMCUVer", new TableInfo.Column("currentMCUVer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isVip", new TableInfo.Column("isVip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("dateline", new TableInfo.Column("dateline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("PIR", new TableInfo.Column("PIR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("pirDuration", new TableInfo.Column("pirDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("mcuVer", new TableInfo.Column("mcuVer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("firmwareVer", new TableInfo.Column("firmwareVer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("downloadURL", new TableInfo.Column("downloadURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isForce", new TableInfo.Column("isForce", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("needUpdateAPK", new TableInfo.Column("needUpdateAPK", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("latest", new TableInfo.Column("latest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("apkVersion", new TableInfo.Column("apkVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("unReadCount", new TableInfo.Column("unReadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("unReadCountArray", new TableInfo.Column("unReadCountArray", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("serviceDisplay", new TableInfo.Column("serviceDisplay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("unReadEventsCount", new TableInfo.Column("unReadEventsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("wifi", new TableInfo.Column("wifi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("ossFromId", new TableInfo.Column("ossFromId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("endpoint", new TableInfo.Column("endpoint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("bucket", new TableInfo.Column("bucket", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("sdFreeSize", new TableInfo.Column("sdFreeSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("sdSize", new TableInfo.Column("sdSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("updatePro", new TableInfo.Column("updatePro", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("cycleDays", new TableInfo.Column("cycleDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("serviceDays", new TableInfo.Column("serviceDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("expDate", new TableInfo.Column("expDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("leftDays", new TableInfo.Column("leftDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isFreeService", new TableInfo.Column("isFreeService", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("upgradeCloud", new TableInfo.Column("upgradeCloud", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("cloudService", new TableInfo.Column("cloudService", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("closeCloudStorageInlet", new TableInfo.Column("closeCloudStorageInlet", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("unReadAdvertiseCount", new TableInfo.Column("unReadAdvertiseCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("playbackOssRowCount", new TableInfo.Column("playbackOssRowCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("ledOpenTime", new TableInfo.Column("ledOpenTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isRun", new TableInfo.Column("isRun", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("serviceDaysHide", new TableInfo.Column("serviceDaysHide", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("turntableUrl", new TableInfo.Column("turntableUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("playbackFree", new TableInfo.Column("playbackFree", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("iconImg", new TableInfo.Column("iconImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("productImg", new TableInfo.Column("productImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("doorbellDiagram", new TableInfo.Column("doorbellDiagram", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("sortImg", new TableInfo.Column("sortImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("singleImg", new TableInfo.Column("singleImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("otaImg", new TableInfo.Column("otaImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("hasPir", new TableInfo.Column("hasPir", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isSDCardSupport", new TableInfo.Column("isSDCardSupport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("hasRingButton", new TableInfo.Column("hasRingButton", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isCloudStorageDevice", new TableInfo.Column("isCloudStorageDevice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("cloudProducts", new TableInfo.Column("cloudProducts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("motionType", new TableInfo.Column("motionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("motionLevel", new TableInfo.Column("motionLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("motionValue", new TableInfo.Column("motionValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("resolution", new TableInfo.Column("resolution", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("changeNet", new TableInfo.Column("changeNet", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("pwrPir", new TableInfo.Column("pwrPir", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("exceptionPir", new TableInfo.Column("exceptionPir", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("subID", new TableInfo.Column("subID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("productID", new TableInfo.Column("productID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("subscriptionStatus", new TableInfo.Column("subscriptionStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("subscriptionID", new TableInfo.Column("subscriptionID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("deviceAdvertisementList", new TableInfo.Column("deviceAdvertisementList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("advertisementPosition", new TableInfo.Column("advertisementPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("powerMode", new TableInfo.Column("powerMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("ledState", new TableInfo.Column("ledState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("enableLedLight", new TableInfo.Column("enableLedLight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("delivered", new TableInfo.Column("delivered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("visitors", new TableInfo.Column("visitors", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("enableSetLedTime", new TableInfo.Column("enableSetLedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("motionBtnEnable", new TableInfo.Column("motionBtnEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("cloudRrialUnsub", new TableInfo.Column("cloudRrialUnsub", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("cloudSubEntry", new TableInfo.Column("cloudSubEntry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("nnLabelEnabled", new TableInfo.Column("nnLabelEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("humenSwitch", new TableInfo.Column("humenSwitch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("lastChargingDiffTime", new TableInfo.Column("lastChargingDiffTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("bsTrackModeEnabled", new TableInfo.Column("bsTrackModeEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("reverseVideoEnabled", new TableInfo.Column("reverseVideoEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("guardPositionEnabled", new TableInfo.Column("guardPositionEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("detetionDeviceEnabled", new TableInfo.Column("detetionDeviceEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("pantiltDeviceEnabled", new TableInfo.Column("pantiltDeviceEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("videoDefinitionSwitchEnabled", new TableInfo.Column("videoDefinitionSwitchEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("webDeviceDetailEnabled", new TableInfo.Column("webDeviceDetailEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("discount", new TableInfo.Column("discount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("bsTrackMode", new TableInfo.Column("bsTrackMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("mobileTriggerLightEnabled", new TableInfo.Column("mobileTriggerLightEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("nnLabel", new TableInfo.Column("nnLabel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("bulbSenso", new TableInfo.Column("bulbSenso", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("lightLeve", new TableInfo.Column("lightLeve", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("intercom", new TableInfo.Column("intercom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("dualcamera", new TableInfo.Column("dualcamera", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isDeleted is the only INTEGER column here marked nullable, matching its declaration
        // without NOT NULL in createAllTables.
        _columnsDevice.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("admobConfigModel", new TableInfo.Column("admobConfigModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("expandItemClick", new TableInfo.Column("expandItemClick", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isDingdong", new TableInfo.Column("isDingdong", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevice.put("isShowExtend", new TableInfo.Column("isShowExtend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are expected. If the file declares one, the comparison below fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevice = new HashSet<TableInfo.Index>(1);
        // This must match the index created in createAllTables in every detail: its name, the
        // unique flag, the single column sn, and ascending order.
        _indicesDevice.add(new TableInfo.Index("index_device_sn", true, Arrays.asList("sn"), Arrays.asList("ASC")));
        final TableInfo _infoDevice = new TableInfo("device", _columnsDevice, _foreignKeysDevice, _indicesDevice);
        final TableInfo _existingDevice = TableInfo.read(_db, "device");
        // Any mismatch fails validation, such as a renamed column, a changed NOT NULL flag or a
        // missing index. A typical cause is a schema edit made without a version bump and a
        // migration.
        if (!_infoDevice.equals(_existingDevice)) {
          // RoomOpenHelper reports the failure with this message. Printing both the expected and
          // the found table description lets a developer spot the differing column.
          return new RoomOpenHelper.ValidationResult(false, "device(com.fenrovio.doorbell.bean.Device).\n"
                  + " Expected:\n" + _infoDevice + "\n"
                  + " Found:\n" + _existingDevice);
        }
        // Success needs no message, so null is passed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3926c9f6fb8eda261486720f9c8ee30", "545dd37d924ed2e7b76e7c55cb8a3c5b");
    // Passes the app context and the database file name into the SQLite helper configuration. Room
    // uses a null name for an in-memory database. The callback is what runs the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, so the concrete SQLite binding is chosen
    // there rather than in this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so only migrations added on the builder, or a destructive
    // fallback, can move the schema past version 1.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration needs a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks this map against the type converters supplied on the builder, so each converter
    // class the DAO lists has to be provided before the DAO is used.
    _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DeviceDao deviceDao() {
    // This is the fast path once the DAO exists: a volatile read with no locking.
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      // Locks on the database instance, so concurrent first callers build only one DAO.
      synchronized(this) {
        // Checks a second time because another thread may have created the DAO while this one
        // waited for the lock.
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }
}
