/*
 * Holds a year, a month bit value and an array of day bits, with equality and hashing based on the
 * array's content.
 */
package com.fenrovio.doorbell.bean

data class RecordList(val year: Int, val monthBit: Int, val dayBit: IntArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RecordList

        if (year != other.year) return false
        // contentEquals compares the day arrays element by element, not by reference.
        return monthBit == other.monthBit && dayBit.contentEquals(other.dayBit)
    }

    override fun hashCode(): Int {
        var result = year
        result = 31 * result + monthBit
        result = 31 * result + dayBit.contentHashCode()
        return result
    }
}
