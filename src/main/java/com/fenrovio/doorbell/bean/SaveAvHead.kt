/*
 * Carries an optional key with the video size, frame rate, audio sample rate and codec. It is
 * Parcelable so it can be passed between Android components.
 */
package com.fenrovio.doorbell.bean

import android.os.Parcel
import android.os.Parcelable

data class SaveAvHead(
    val aesKey: ByteArray? = ByteArray(0),
    val videoWidth: Int,
    val videoHeight: Int,
    val videoFps: Int,
    val audioSampleRate: Int,
    var videoCodec: Int = 0,
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them. createByteArray gives
     * null when a null key was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.createByteArray(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * Key bytes are compared by content, and a null key equals only another null key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SaveAvHead

        if (!aesKey.contentEquals(other.aesKey)) return false
        if (videoWidth != other.videoWidth) return false
        if (videoHeight != other.videoHeight) return false
        if (videoFps != other.videoFps) return false

        return audioSampleRate == other.audioSampleRate
    }

    override fun hashCode(): Int {
        var result = aesKey.contentHashCode()
        result = 31 * result + videoWidth
        result = 31 * result + videoHeight
        result = 31 * result + videoFps
        result = 31 * result + audioSampleRate
        return result
    }

    /**
     * Any change to the order or number of writes here needs the same change in the Parcel
     * constructor, or the fields will be read back wrongly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(aesKey)
        parcel.writeInt(videoWidth)
        parcel.writeInt(videoHeight)
        parcel.writeInt(videoFps)
        parcel.writeInt(audioSampleRate)
        parcel.writeInt(videoCodec)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SaveAvHead> {
        override fun createFromParcel(parcel: Parcel): SaveAvHead {
            return SaveAvHead(parcel)
        }

        override fun newArray(size: Int): Array<SaveAvHead?> {
            return arrayOfNulls(size)
        }
    }

}
