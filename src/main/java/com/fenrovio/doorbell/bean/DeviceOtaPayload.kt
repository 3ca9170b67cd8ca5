package com.fenrovio.doorbell.bean

/** The Wi-Fi camera's firmware upgrade: its state (CmdConstants.UpgradeState) and progress. */
data class DeviceOtaPayload(val state: Int, val progress: Int)
