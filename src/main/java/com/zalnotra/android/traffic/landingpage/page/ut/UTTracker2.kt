/*
 * Queues a BonusUTTask on the task pool for each track call, so hits are built and sent off the
 * caller's thread using this tracker's page info.
 */
package com.zalnotra.android.traffic.landingpage.page.ut

import com.zalnotra.android.threadpool.TaskExecutor
import com.zalnotra.android.traffic.landingpage.LandingPageManager.LandingPageInfo

class UTTracker2 constructor(
        landingPageInfo: LandingPageInfo
) : UTDelegate.BaseUTAction(landingPageInfo) {

    val expPath = "/lzdom.lpi.exp"

    val clickPath = "/lzdom.lpi.click"

    val startCollectPath = "/lzdom.lpi.start_collect"

    fun track(
            action: Int,
            pageName: String,
            arg1: String,
            url: String,
            index: Int,
            params: Map<String, String?>?,
            extras: Map<String, String?>?
    ) {
        // Returns at once; the task keeps references to the maps passed in, so changing them
        // before it runs changes what is sent.
        TaskExecutor.executeOnPool(1,BonusUTTask(url, this@UTTracker2, action, params, extras, index, pageName, arg1))
    }

}
