/*
 * Holds a plan's day counts, trial flag, product id and prices, and makes it Parcelable so it can
 * travel in an Intent. writeToParcel and the Parcel constructor must handle the fields in the same
 * order and types; adding a field means changing both.
 */
package com.fenrovio.onlinehelp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A cloud-storage plan offered in the chat ("cloud_storage_txt") or by the settings page, passed to
 * the purchase screens as the "cloudStorage" extra. price may hold "original|offer".
 */
class CloudStorage() : Parcelable {
    var cycleDays: Int = 0
    var serviceDay: Int = 0
    var trialDays: Int = 0
    var isTrial: Int = 0
    var productID: String? = null
    var price: String? = null
    var firstPrice: String? = null

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    constructor(parcel: Parcel) : this() {
        cycleDays = parcel.readInt()
        serviceDay = parcel.readInt()
        trialDays = parcel.readInt()
        isTrial = parcel.readInt()
        productID = parcel.readString()
        price = parcel.readString()
        firstPrice = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cycleDays)
        parcel.writeInt(serviceDay)
        parcel.writeInt(trialDays)
        parcel.writeInt(isTrial)
        parcel.writeString(productID)
        parcel.writeString(price)
        parcel.writeString(firstPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the class's static CREATOR field when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<CloudStorage> {
        override fun createFromParcel(parcel: Parcel): CloudStorage {
            return CloudStorage(parcel)
        }

        override fun newArray(size: Int): Array<CloudStorage?> {
            return arrayOfNulls(size)
        }
    }
}
