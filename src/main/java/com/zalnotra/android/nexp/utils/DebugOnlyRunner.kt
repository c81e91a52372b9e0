package com.zalnotra.android.nexp.utils

import com.zalnotra.core.Config

/**
 * 仅在调试模式下运行
 */
object DebugOnlyRunner {
    /**
     * The block runs with this object as receiver and only when Config.DEBUG is true; otherwise it
     * is skipped entirely.
     */
    fun runIfDebug(block: DebugOnlyRunner.() -> Unit) {
        if (Config.DEBUG) {
            block(this)
        }
    }
}
