/*
 * Setting entry with the clear-history icon, left_cache title and position 2.
 */
package com.fenrovio.doorbell.add.bean

import com.fenrovio.doorbell.R

class ClearHistory : SettingConfig(R.mipmap.ic_setting_clear_history,
    R.string.left_cache, 2) {

}
