/*
 * Setting entry with the delete-account icon, user_logout title and position 4.
 */
package com.fenrovio.doorbell.add.bean

import com.fenrovio.doorbell.R

class DelAccount : SettingConfig(R.mipmap.ic_setting_del_account,
    R.string.user_logout, 4) {

}
