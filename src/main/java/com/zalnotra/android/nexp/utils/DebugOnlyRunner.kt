/*
 * Gates code blocks and logging on Config.DEBUG, so release builds skip them, and turns misuse
 * into an exception in debug builds only.
 */
package com.zalnotra.android.nexp.utils

import android.util.Log
import com.zalnotra.core.Config

/**
 * 仅在调试模式下运行
 */
object DebugOnlyRunner {
    private const val TAG = "NExpDebug"

    /**
     * Exposes the object as a plain static field for Java callers.
     */
    @JvmField
    val instance: DebugOnlyRunner = this

    fun runIfDebug(block: DebugOnlyRunner.() -> Unit) {
        if (Config.DEBUG) {
            block(this)
        }
    }

    /**
     * Same behaviour as runIfDebug.
     */
    fun execute(block: DebugOnlyRunner.() -> Unit) {
        runIfDebug(block)
    }

    fun logDebug(msg: String?) {
        if (Config.DEBUG) {
            // A null message is logged as the text "null".
            Log.d(TAG, msg.toString())
        }
    }

    fun logError(msg: String?) {
        if (Config.DEBUG) {
            Log.e(TAG, msg.toString())
        }
    }

    /** Debug builds fail fast on misuse; release builds go on. */
    fun throwExOnDebug(msg: String?) {
        if (Config.DEBUG) {
            throw IllegalStateException(msg)
        }
    }
}
