/*
 * Maps Device objects to rows by reflection: columns() reads the table's column names once,
 * matches each to the Device field of that name and caches the list, and every query and write
 * walks that list in the same order. bind turns a field value into a statement argument and read
 * turns a cursor column back into a field, choosing by type. select runs SELECT * with a caller's
 * WHERE text, change runs a single delete or update with string arguments, and each write runs in
 * its own transaction. Soft deletion sets isDeleted to 1 instead of removing the row.
 */
package com.fenrovio.onlinehelp.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrovio.doorbell.bean.AdmobConfigModel;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.bean.ExpandItemClick;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The `device` table of AppDatabase_Impl behind DeviceDao. Each column holds the Device field of
 * the same name; arrays and models are kept as JSON text through the type converters beside this
 * class (ArrayTypeConverters, ObjectTypeConverters), and the one list (deviceAdvertisementList),
 * which no converter there covers, through Gson the same way. Like every Room call, none may run on
 * the main thread.
 */
public final class DeviceDao_Impl implements DeviceDao {
  /**
   * Rows whose isDeleted is NULL count as live as well as those with 0.
   */
  private static final String NOT_DELETED = "(`isDeleted` IS NULL OR `isDeleted` = 0)";
  private final RoomDatabase __db;
  /**
   * Filled on first use and kept for the DAO's lifetime; guarded by the synchronized columns().
   */
  private List<Field> columns;

  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * bind and read call the converters directly, so none is listed here.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /** The Device fields that are columns of the table, in the table's order; deviceId first. */
  private synchronized List<Field> columns() {
    if (columns == null) {
      List<Field> fields = new ArrayList<>();
      // LIMIT 0 returns no rows but still gives the column names, in the order SELECT * will
      // return them.
      try (Cursor c = __db.query("SELECT * FROM `device` LIMIT 0", null)) {
        for (String name : c.getColumnNames()) {
          // Only Device's own declared fields are looked up; a column with no such field ends in
          // IllegalStateException, and Device fields with no column are ignored.
          Field f = Device.class.getDeclaredField(name);
          // Needed to read and write private fields.
          f.setAccessible(true);
          fields.add(f);
        }
      } catch (NoSuchFieldException e) {
        throw new IllegalStateException(e);
      }
      columns = fields;
    }
    return columns;
  }

  private static void bind(SupportSQLiteStatement stmt, int index, Field f, Device device) throws IllegalAccessException {
    // Checks run in order, so a Boolean becomes 1 or 0 and Integer or Long bind as long; any type
    // not listed, such as the advertisement list, is written as Gson JSON.
    Object value = f.get(device);
    if (value == null) stmt.bindNull(index);
    else if (value instanceof Boolean) stmt.bindLong(index, (Boolean) value ? 1 : 0);
    else if (value instanceof Integer || value instanceof Long) stmt.bindLong(index, ((Number) value).longValue());
    else if (value instanceof Double || value instanceof Float) stmt.bindDouble(index, ((Number) value).doubleValue());
    else if (value instanceof String) stmt.bindString(index, (String) value);
    else if (value instanceof int[]) stmt.bindString(index, ArrayTypeConverters.fromIntArray((int[]) value));
    else if (value instanceof String[]) stmt.bindString(index, ArrayTypeConverters.fromStringArray((String[]) value));
    else if (value instanceof AdmobConfigModel) stmt.bindString(index, ObjectTypeConverters.fromAdmobConfigModelClass((AdmobConfigModel) value));
    else if (value instanceof ExpandItemClick) stmt.bindString(index, ObjectTypeConverters.fromExpandItemClickClass((ExpandItemClick) value));
    else stmt.bindString(index, new Gson().toJson(value));
  }

  private static Device read(Cursor c, List<Field> fields) throws IllegalAccessException {
    Device device = new Device();
    for (int i = 0; i < fields.size(); i++) {
      Field f = fields.get(i);
      Class<?> type = f.getType();
      // Column i is field i because the cursor and this list both come from SELECT * on the same
      // table. A NULL into a primitive field leaves the value new Device() gave it; an object
      // field is set to null.
      if (c.isNull(i)) {
        if (!type.isPrimitive()) f.set(device, null);
      } else if (type == boolean.class || type == Boolean.class) f.set(device, c.getInt(i) != 0);
      else if (type == int.class || type == Integer.class) f.set(device, c.getInt(i));
      else if (type == long.class || type == Long.class) f.set(device, c.getLong(i));
      else if (type == double.class || type == Double.class) f.set(device, c.getDouble(i));
      else if (type == float.class || type == Float.class) f.set(device, c.getFloat(i));
      else if (type == String.class) f.set(device, c.getString(i));
      else if (type == int[].class) f.set(device, ArrayTypeConverters.toIntArray(c.getString(i)));
      else if (type == String[].class) f.set(device, ArrayTypeConverters.toStringArray(c.getString(i)));
      else if (type == AdmobConfigModel.class) f.set(device, ObjectTypeConverters.toAdmobConfigModelClass(c.getString(i)));
      else if (type == ExpandItemClick.class) f.set(device, ObjectTypeConverters.toExpandItemClickClass(c.getString(i)));
      else f.set(device, new Gson().fromJson(c.getString(i), f.getGenericType()));
    }
    return device;
  }

  private List<Device> select(String where, Object... args) {
    List<Field> fields = columns();
    List<Device> devices = new ArrayList<>();
    // where is added to the SQL as text, with args bound to its ? marks; no match gives an empty
    // list.
    try (Cursor c = __db.query("SELECT * FROM `device` WHERE " + where, args)) {
      while (c.moveToNext()) devices.add(read(c, fields));
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    return devices;
  }

  private int change(String sql, String... args) {
    SupportSQLiteStatement stmt = __db.compileStatement(sql);
    // Arguments bind as strings at 1-based positions, matching the ? marks in order.
    for (int i = 0; i < args.length; i++) stmt.bindString(i + 1, args[i]);
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted or changed; the transaction commits only if no
      // exception escapes.
      int rows = stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return rows;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertDevice(Device device) {
    List<Field> fields = columns();
    StringBuilder names = new StringBuilder(), marks = new StringBuilder();
    for (Field f : fields) {
      // For three fields a, b, c this builds `a`,`b`,`c` and ?,?,?, so every column, the key
      // included, is inserted from the object.
      names.append(names.length() == 0 ? "`" : ",`").append(f.getName()).append('`');
      marks.append(marks.length() == 0 ? "?" : ",?");
    }
    SupportSQLiteStatement stmt = __db.compileStatement("INSERT INTO `device` (" + names + ") VALUES (" + marks + ")");
    __db.beginTransaction();
    try {
      for (int i = 0; i < fields.size(); i++) bind(stmt, i + 1, fields.get(i), device);
      // Returns the new row's id as SQLite reports it.
      long id = stmt.executeInsert();
      __db.setTransactionSuccessful();
      return id;
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDevice(Device device) {
    List<Field> fields = columns();
    StringBuilder set = new StringBuilder();
    // Every column is set, e.g. `a` = ?,`b` = ? for two fields.
    for (Field f : fields) set.append(set.length() == 0 ? "`" : ",`").append(f.getName()).append("` = ?");
    SupportSQLiteStatement stmt = __db.compileStatement("UPDATE `device` SET " + set + " WHERE `deviceId` = ?");
    __db.beginTransaction();
    try {
      for (int i = 0; i < fields.size(); i++) bind(stmt, i + 1, fields.get(i), device);
      // The first field's value is bound once more at position n+1 as the WHERE value, so the row
      // is found by it; if no row matches, nothing changes and no error is raised.
      bind(stmt, fields.size() + 1, fields.get(0), device);
      stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllDevices() {
    return change("DELETE FROM `device`");
  }

  @Override
  public int deleteDeviceBySn(String sn) {
    return change("DELETE FROM `device` WHERE `sn` = ?", sn);
  }

  @Override
  public void softDeleteDevice(String sn) {
    // The row stays; getAllDevice and getDeviceBySn stop returning it, getSoftDeletedDeviceBySn
    // finds it, and deleteAllSoftDeletedDevices removes it.
    change("UPDATE `device` SET `isDeleted` = 1 WHERE `sn` = ?", sn);
  }

  @Override
  public void deleteAllSoftDeletedDevices() {
    change("DELETE FROM `device` WHERE `isDeleted` = 1");
  }

  @Override
  public List<Device> getAllDevice() {
    return select(NOT_DELETED);
  }

  @Override
  public Device getDeviceById(long id) {
    // Unlike the serial lookups, this one does not filter on isDeleted, so a soft-deleted row is
    // still returned.
    List<Device> found = select("`deviceId` = ?", id);
    return found.isEmpty() ? null : found.get(0);
  }

  @Override
  public Device getDeviceBySn(String sn) {
    // If several live rows share the serial, the first the query returns is used.
    List<Device> found = select("`sn` = ? AND " + NOT_DELETED, sn);
    return found.isEmpty() ? null : found.get(0);
  }

  @Override
  public Device getSoftDeletedDeviceBySn(String sn) {
    List<Device> found = select("`sn` = ? AND `isDeleted` = 1", sn);
    return found.isEmpty() ? null : found.get(0);
  }
}
