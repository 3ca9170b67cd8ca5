/*
 * Setting entry with the log-out icon, exit title and position 6.
 */
package com.fenrovio.doorbell.add.bean

import com.fenrovio.doorbell.R

class LogOut : SettingConfig(R.mipmap.ic_setting_log_out,
    R.string.exit, 6) {

}
