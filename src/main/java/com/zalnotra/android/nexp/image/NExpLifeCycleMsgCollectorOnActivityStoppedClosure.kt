/*
 * Holds one activity and, when invoked, ignores the runner argument, calls the activity's toString
 * and runs a DEBUG-gated block with an empty body.
 */
package com.zalnotra.android.nexp.image

import android.app.Activity
import com.zalnotra.android.nexp.utils.DebugOnlyRunner
import com.zalnotra.core.Config

internal class NExpLifeCycleMsgCollectorOnActivityStoppedClosure(private val activity: Activity) : (DebugOnlyRunner) -> Unit {
    override fun invoke(runner: DebugOnlyRunner) {
        activity.toString()
        DebugOnlyRunner.also {
            if (Config.DEBUG) {

            }
        }
    }
}
