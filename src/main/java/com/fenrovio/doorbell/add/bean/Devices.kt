/*
 * Setting entry with the my-device icon, my_devices_txt title and position 1.
 */
package com.fenrovio.doorbell.add.bean

import com.fenrovio.doorbell.R

class Devices : SettingConfig(R.mipmap.ic_setting_my_device,
    R.string.my_devices_txt, 1) {
}
