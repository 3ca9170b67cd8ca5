/*
 * Holds a single shared, mutable list of setting entries, built when Constant is first accessed.
 * Its order is devices, clear history, ignore battery, about, then main.
 */
package com.fenrovio.doorbell.constant

import com.fenrovio.doorbell.add.bean.About
import com.fenrovio.doorbell.add.bean.ClearHistory
import com.fenrovio.doorbell.add.bean.Devices
import com.fenrovio.doorbell.add.bean.IgnoreBattery
import com.fenrovio.doorbell.add.bean.SettingConfig
import com.fenrovio.doorbell.add.bean.SettingMain

object Constant {
    val settingConfigs = arrayListOf<SettingConfig>(
        Devices(),
        ClearHistory(),
        IgnoreBattery(),
        About(),
        SettingMain()
    )
}
