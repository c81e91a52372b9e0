/*
 * A Runnable that carries one of two payloads, chosen by constructor. Kind 0 holds a lambda that
 * runs only when the memory config has diagnosis on, is sampled and has lifecycle watching
 * enabled. Kind 1 holds a LogFileUploadManager that is passed to LogFileUploadManager.a. The
 * config is read when run executes, not when the task is built.
 */
package com.zalnotra.android.nexp.memory.watcher

import com.zalnotra.android.nexp.NExpConfigManager
import com.zalnotra.android.nexp.memory.NExpMemConfig
import com.taobao.tao.log.upload.LogFileUploadManager

internal class SwitchTask : Runnable {
    private val target: Any?
    private val kind: Int

    constructor(block:() -> Unit) {
        this.target = block
        this.kind = 0
    }

    constructor(taskToUpload: LogFileUploadManager) {
        this.target = taskToUpload
        this.kind = 1
    }

    override fun run() {
        when(kind) {
            0 -> {
                // The block only runs while the memory config enables lifecycle watching
                val block:() -> Unit = target as () -> Unit
                val memConfig = NExpConfigManager.getInstance().getModule("memory") as NExpMemConfig?
                if (memConfig == null || !memConfig.isDiagnoseOn || !memConfig.isDiagnoseSampled || !memConfig.activityLifecycleWatcherEnabled) {
                    return
                }
                block.invoke()
            } else -> {
                val toUpload = target as LogFileUploadManager
                LogFileUploadManager.a(toUpload)
            }
        }
    }
}
