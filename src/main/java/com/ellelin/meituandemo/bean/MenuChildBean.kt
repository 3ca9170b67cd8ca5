/*
 * Holds one child menu entry: its group, name, image addresses, three integer flags and a
 * ChildNote.
 */
package com.ellelin.meituandemo.bean

import com.fenrovio.doorbell.bean.ChildNote

data class MenuChildBean(
    val groupName: String,
    val childName: String,
    val menuImg: String,
    val staticImg: String,
    val gifImg: String,
    val isBluetooth: Int,
    val isReset: Int,
    val isRedledDisplay: Int,
    var childNote: ChildNote
)
