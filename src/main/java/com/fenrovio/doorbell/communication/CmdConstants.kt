/*
 * Groups device protocol constants. The upgrade state enum maps numeric status codes to named
 * firmware upgrade stages, and those stages are looked up by code.
 */
package com.fenrovio.doorbell.communication

object CmdConstants {
    object PacketType {

    }

    /**
     * 升级状态码
     */
    enum class UpgradeState(val code: Int) {
        NOT_KNOWN(0),
        UPGRADE_PREPARE(1),
        UPGRADE_PREPARE_FAIL(2),
        DOWNLOADING_FW(3),
        DOWNLOAD_FW_COMPLETE(4),
        DOWNLOAD_FW_FAIL(5),
        INIT_PBA_SYS_DONE(6),
        INIT_PBA_SYS_FAIL(7),
        UNPACKING_FW(8),
        UNPACK_FW_DONE(9),
        UNPACK_FW_FAIL(10),
        FW_INVALID(11),
        WRITEING_FW_TO_FLASH(12),
        WRITE_FW_TO_FLASH_DONE(13),
        WRITE_FW_TO_FLASH_FAIL(14),
        INIT_MAIN_SYS(15),
        SOC_SUCCESS(16),
        /**
         * No entry uses code 17, so findByCode(17) returns null.
         */
        MCU_SUCCESS(18),
        LOWPOWER(19);

        companion object {
            /**
             * 根据 code 获取对应的枚举值
             * 如果找不到，返回 null
             */
            fun findByCode(code: Int): UpgradeState? {
                // Scans every value in declaration order and returns the first whose code matches,
                // or null if none does. For example, findByCode(9) gives UNPACK_FW_DONE.
                return values().find { it.code == code }
            }
        }
    }

    object Command{


    }
}
