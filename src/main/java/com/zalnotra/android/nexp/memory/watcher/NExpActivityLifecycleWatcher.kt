/*
 * Forwards created, resumed, paused and destroyed activity events as "act-lifecycle" memory
 * reports. Each report is wrapped in a SwitchTask and posted to the watcher handler, so it runs
 * after the callback returns and only if the memory config allows lifecycle watching at that time.
 * Started, stopped and save-state events are ignored.
 */
package com.zalnotra.android.nexp.memory.watcher

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils

object NExpActivityLifecycleWatcher : JsBridgeUtils(), Application.ActivityLifecycleCallbacks {

    /**
     * The block constructor of SwitchTask is used, so the config check happens when the handler
     * runs the task, not here.
     */
    private fun postOnHandler(block: () -> Unit) {
        WatcherHandlerHolder.getHandler().post(SwitchTask(block))
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        postOnHandler{ reportMemory("act-lifecycle", "onActivityCreated", activity) }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        postOnHandler{ reportMemory("act-lifecycle", "onActivityResumed", activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        postOnHandler { reportMemory("act-lifecycle", "onActivityPaused", activity) }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        postOnHandler { reportMemory("act-lifecycle", "onActivityDestroyed", activity) }
    }
}
