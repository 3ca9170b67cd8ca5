/*
 * Setting entry with the reset-password icon, account_reset_pwd title and position 5.
 */
package com.fenrovio.doorbell.add.bean

import com.fenrovio.doorbell.R

class ResetPwd : SettingConfig(R.mipmap.ic_setting_reset_pwd,
    R.string.account_reset_pwd, 5) {
}
