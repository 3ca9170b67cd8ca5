package com.fenrovio.doorbell.add.bean

import com.fenrovio.doorbell.R

/**
 * Settings entry with position 7; subclasses use distinct positions 1 to 9.
 */
class SettingMain : SettingConfig(R.mipmap.ic_setting_main,
    R.string.count_txt, 7) {
}
