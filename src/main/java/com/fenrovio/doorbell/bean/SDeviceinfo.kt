/*
 * Describes a device through fixed-size serial and key buffers, firmware versions, charging state,
 * battery level and a reserved block. Equality and hashing are overridden so that the byte arrays
 * are judged by their content.
 */
package com.fenrovio.doorbell.bean

//设备SN长度
const val SDEVICE_UDID_LEN = 64
//设备秘钥长度
const val SDEVICE_KEY_LEN = 32
/**
 * The defaults size the arrays to 64, 32 and 1024 bytes, but arrays passed in are not checked
 * against these lengths.
 */
data class SDeviceinfo(
    val udid : ByteArray = ByteArray(SDEVICE_UDID_LEN),// 设备SN
    val key : ByteArray = ByteArray(SDEVICE_KEY_LEN),// 秘钥
    val mcuVersion : String = "",// MCU固件版本
    val socVersion : String = "",// SOC系统版本
    val isCharging : Boolean = false, // 是否正在充电
    val batteryPercent : Int = 0, // 当前电池电量百分比，0-100
    val reserved : ByteArray = ByteArray(1024), // 保留字节位
) {
    /**
     * All seven properties must match, and the arrays are compared element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SDeviceinfo

        if (!udid.contentEquals(other.udid)) return false
        if (!key.contentEquals(other.key)) return false
        if (mcuVersion != other.mcuVersion) return false
        if (socVersion != other.socVersion) return false
        if (isCharging != other.isCharging) return false
        if (batteryPercent != other.batteryPercent) return false
        if (!reserved.contentEquals(other.reserved)) return false

        return true
    }

    /**
     * Folds each property in with the factor 31, using content hashes for the arrays.
     */
    override fun hashCode(): Int {
        var result = udid.contentHashCode()
        result = 31 * result + key.contentHashCode()
        result = 31 * result + mcuVersion.hashCode()
        result = 31 * result + socVersion.hashCode()
        result = 31 * result + isCharging.hashCode()
        result = 31 * result + batteryPercent
        result = 31 * result + reserved.contentHashCode()
        return result
    }
}
