/*
 * Describes one OTA target device by address, uid and pid, with a mutable list of file paths, a
 * derived key and a multi-line description.
 */
package com.galnotra.android.base_lib.print.ota.model

import kotlin.text.trimIndent

class MultiOtaParam(val address: String, val uid: Int, val pid: Int) {

    /**
     * A zero uid or pid is left out, so address A with uid 3 and pid 0 gives A-3, and both zero
     * gives A.
     */
    val key: String
        get() {
            var ret = address
            if (uid != 0) ret += "-$uid"
            if (pid != 0) ret += "-$pid"
            return ret
        }

    val filePaths = mutableListOf<String>()

    fun toDetailString(): String {
        // Paths are listed one per line with a six-space indent, and an empty list prints as [].
        val pathsStr = if (filePaths.isEmpty()) "[]" else "[\n" + filePaths.joinToString(prefix = "      ", separator = ",\n      ") + "\n    ]"
        return """
            MultiOtaParam(
              address=$address,
              uid=$uid,
              pid=$pid,
              key=$key,
              filePaths=$pathsStr
            )
        """.trimIndent()
    }
}
