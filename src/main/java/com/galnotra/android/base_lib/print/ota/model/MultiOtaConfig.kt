/*
 * Holds per-device OTA parameters with an OTA way and test count, and renders them as an indented
 * multi-line description.
 */
package com.galnotra.android.base_lib.print.ota.model

import kotlin.text.prependIndent
import kotlin.text.trimIndent

/** 多设备 OTA 配置。params 为 MultiOtaParam 列表，每个含 address、uid、pid、filePaths（OTA 文件路径）。 */
class MultiOtaConfig(val params: List<MultiOtaParam>, val otaWay: Int, val testCount: Int) {

    override fun toString(): String {
        // Each param's detail string is indented four spaces and comma-joined between bracket
        // lines, and an empty list prints as [].
        val paramsStr = if (params.isEmpty()) "[]" else params.joinToString(prefix = "[\n", postfix = "\n  ]", separator = ",\n") { it.toDetailString().prependIndent("    ") }
        return """
            MultiOtaConfig(
              otaWay=$otaWay,
              testCount=$testCount,
              params=$paramsStr
            )
        """.trimIndent()
    }
}
