/*
 * Starts the memory loop by posting one shared MemLoopTask to the watcher handler.
 */
package com.zalnotra.android.nexp.memory.watcher

import android.taobao.windvane.extra.jsbridge.JsBridgeUtils

class NExpMemLoopWatcher : JsBridgeUtils() {


    companion object {
        private val task: MemLoopTask = MemLoopTask()

        fun start() {
            WatcherHandlerHolder.getHandler().post(task)
        }
    }
}
