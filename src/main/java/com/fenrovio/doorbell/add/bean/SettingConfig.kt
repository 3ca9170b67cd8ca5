/*
 * Holds a settings entry's icon resource, title resource and position, and makes it Parcelable so
 * it can travel through Intents or Bundles. The fields are written and read as three ints in the
 * same fixed order.
 */
package com.fenrovio.doorbell.add.bean

import android.os.Parcel
import android.os.Parcelable

open class SettingConfig(
    val iconRes: Int = 0,
    val titleRes: Int = 0,
    val position:Int = -1
) : Parcelable {
    /**
     * Reads iconRes, titleRes and position in the same order writeToParcel writes them, and
     * changing either order would swap the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(iconRes)
        parcel.writeInt(titleRes)
        parcel.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel always builds a plain SettingConfig, so a subclass such as About comes back
     * as its base type with the same three values.
     */
    companion object {
        @JvmField
        var CREATOR: Parcelable.Creator<SettingConfig> = object : Parcelable.Creator<SettingConfig> {
            override fun createFromParcel(parcel: Parcel): SettingConfig {
                return SettingConfig(parcel)
            }

            override fun newArray(size: Int): Array<SettingConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
