/*
 * Setting entry with the ignore-battery icon, battery_optimization title and position 9.
 */
package com.fenrovio.doorbell.add.bean

import com.fenrovio.doorbell.R

class IgnoreBattery : SettingConfig(R.mipmap.ic_setting_ignore_battery,
    R.string.battery_optimization, 9) {

}
