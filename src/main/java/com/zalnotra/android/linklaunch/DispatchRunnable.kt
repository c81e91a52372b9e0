/*
 * Runs a deferred action chosen by flag: DEFAULT_FLAG casts target to LinkLauncherManager and
 * resets it, and any other flag casts it to LazUserFeedbackActivity for the submit-network-error
 * notice.
 */
package com.zalnotra.android.linklaunch

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger
import com.zalnotra.android.myaccount.LazUserFeedbackActivity

class DispatchRunnable(val target: Any, val flag: Int) : Runnable {
    override fun run() {
        when(flag) {
            LinkLauncherManager.DEFAULT_FLAG -> {
                AppLogger.log("LinkLauncherManager", "outOfGlobalParams remove params")
                (target as LinkLauncherManager).reset()
            }
            else -> {
                LazUserFeedbackActivity.notifySubmitNetworkError(target as LazUserFeedbackActivity)
            }
        }
    }
}
