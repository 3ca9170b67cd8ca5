/*
 * Holds one tab's group name and its three image addresses.
 */
package com.ellelin.meituandemo.bean

data class MenuTabBean (
    var groupName: String,
    val selectedImg: String,
    val typeImg: String,
    val defaultImg: String
)
