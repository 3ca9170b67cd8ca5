/*
 * Parcelled by hand: writeToParcel writes year, month, day and then 1 or 0 for hasData, and
 * CREATOR reads the same four ints back in that order. Any value other than 1 reads as false. The
 * two sides must stay in step.
 */
package com.fenrovio.doorbell.bean

import android.os.Parcel
import android.os.Parcelable

/** A day of the Wi-Fi camera's recording calendar, and whether it holds recordings; it travels in a broadcast. */
data class DayRecord(val year: Int, val month: Int, val day: Int, val hasData: Boolean) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(year)
        dest.writeInt(month)
        dest.writeInt(day)
        dest.writeInt(if (hasData) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DayRecord> {
        override fun createFromParcel(source: Parcel): DayRecord =
            DayRecord(source.readInt(), source.readInt(), source.readInt(), source.readInt() == 1)

        override fun newArray(size: Int): Array<DayRecord?> = arrayOfNulls(size)
    }
}
