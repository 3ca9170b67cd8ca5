/*
 * Describes a free-trial product and lets it pass through Android Parcels. writeToParcel and the
 * Parcel constructor must handle the fields in the same order. CREATOR rebuilds each instance
 * through that constructor. Equality and hashing rest on productId alone.
 */
package com.fenrovio.doorbell.pay

import android.os.Parcel
import android.os.Parcelable

class EKENSkuFreeTrial() : Parcelable {
    var skuId = ""
    var title = ""
    var trialDays = 0

    var period = 0
    var productId = ""
    var currencyCode = ""

    var priceMicros = 0

    var introCycles = 0

    var quantity = 1
    var rank = 0
    var description = ""
    var multiplier = 0
    var sortOrder = 0


    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field on only one side shifts every later read. readString().toString() turns a null string
     * into the text "null" instead of null.
     */
    constructor(parcel: Parcel) : this() {
        skuId = parcel.readString().toString()
        title = parcel.readString().toString()
        trialDays = parcel.readInt()
        period = parcel.readInt()
        productId = parcel.readString().toString()
        currencyCode = parcel.readString().toString()
        priceMicros = parcel.readInt()
        introCycles = parcel.readInt()
        quantity = parcel.readInt()
        rank = parcel.readInt()
        description = parcel.readString().toString()
        multiplier = parcel.readInt()
        sortOrder = parcel.readInt()
    }

    /**
     * Equal whenever productId matches, whatever the other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EKENSkuFreeTrial

        if (productId != other.productId) return false

        return true
    }

    /**
     * Uses productId alone so that equal objects share a hash code.
     */
    override fun hashCode(): Int {
        return productId.hashCode()
    }

    /**
     * Any change to this sequence must be mirrored in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(skuId)
        parcel.writeString(title)
        parcel.writeInt(trialDays)
        parcel.writeInt(period)
        parcel.writeString(productId)
        parcel.writeString(currencyCode)
        parcel.writeInt(priceMicros)
        parcel.writeInt(introCycles)
        parcel.writeInt(quantity)
        parcel.writeInt(rank)
        parcel.writeString(description)
        parcel.writeInt(multiplier)
        parcel.writeInt(sortOrder)
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EKENSkuFreeTrial> {
        override fun createFromParcel(parcel: Parcel): EKENSkuFreeTrial {
            return EKENSkuFreeTrial(parcel)
        }

        /**
         * Returns an array of the given size with every slot null, to be filled by the caller.
         */
        override fun newArray(size: Int): Array<EKENSkuFreeTrial?> {
            return arrayOfNulls(size)
        }
    }

}
