/*
 * Setting entry with the about icon, left_about title and position 3.
 */
package com.fenrovio.doorbell.add.bean

import com.fenrovio.doorbell.R

class About : SettingConfig(R.mipmap.ic_setting_about, R.string.left_about, 3) {

}
