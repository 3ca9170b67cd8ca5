/*
 * Holds one help question with its device details and chat state, and passes it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move the fields in the same
 * order, and CREATOR is how the framework rebuilds instances. Two questions count as equal when
 * their questionId matches, whatever the other fields hold.
 */
package com.fenrovio.onlinehelp.bean

import android.os.Parcel
import android.os.Parcelable

class Question() : Parcelable {
    var questionId:Int = 0
    var type:Int = 0
    var appVersion:String? = ""
    var title:String? = ""
    var content:String? = ""
    var oem:String? = ""
    var devName:String? = ""
    var devFirmware:String? = ""
    var deviceSN:String? = ""
    var unReadCount:Int = 0
    var lastChat:String? = ""

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        questionId = parcel.readInt()
        type = parcel.readInt()
        appVersion = parcel.readString()
        title = parcel.readString()
        content = parcel.readString()
        oem = parcel.readString()
        devName = parcel.readString()
        devFirmware = parcel.readString()
        deviceSN = parcel.readString()
        unReadCount = parcel.readInt()
        lastChat = parcel.readString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // An exact class match is required, so a null or subclass argument gives false.
        if(other?.javaClass != Question::class.java){
            return false
        }

        val question = other as Question;
        return questionId == question.questionId
    }

    /**
     * Agrees with equals, so hash-based sets and maps key a question by questionId.
     */
    override fun hashCode(): Int {
        return questionId
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(questionId)
        parcel.writeInt(type)
        parcel.writeString(appVersion)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(oem)
        parcel.writeString(devName)
        parcel.writeString(devFirmware)
        parcel.writeString(deviceSN)
        parcel.writeInt(unReadCount)
        parcel.writeString(lastChat)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field the framework looks up to unparcel.
     */
    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            return Question(parcel)
        }

        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }

}
