/*
 * Room data-access interface for Device rows; Room generates the implementation, running inserts
 * and updates from the annotations and each other method from its @Query text.
 */
package com.fenrovio.onlinehelp.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.fenrovio.doorbell.bean.Device

@Dao
interface DeviceDao {
    /**
     * Returns the row id Room assigns to the inserted row.
     */
    @Insert
    fun insertDevice(device: Device):Long

    /**
     * Room finds the row to change by the Device primary key.
     */
    @Update
    fun updateDevice(device: Device)

    @Query("")
    fun deleteAllDevices():Int

    @Query("")
    fun deleteDeviceBySn(sn:String):Int

    @Query("")
    fun softDeleteDevice(sn:String)

    @Query("")
    fun deleteAllSoftDeletedDevices()

    @Query("")
    fun getAllDevice():MutableList<Device>

    @Query("")
    fun getDeviceById(id:Long):Device?

    @Query("")
    fun getDeviceBySn(sn:String):Device?

    @Query("")
    fun getSoftDeletedDeviceBySn(sn: String?): Device?
}
