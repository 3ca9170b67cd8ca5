/*
 * Setting entry with the scan-QR icon, scanning title and position 8.
 */
package com.fenrovio.doorbell.add.bean

import com.fenrovio.doorbell.R

class ScanQrCode : SettingConfig(R.mipmap.ic_setting_scan_qr_code,
    R.string.scanning, 8) {

}
