/*
 * Reports click and exposure events for product items. Each call queues a JfyItemUTTask on the
 * task pool, which builds the hit off the calling thread and calls back getSpm for the item's spm.
 * Subclasses can override getSpm and reuse send with their own path and tracking label.
 */
package com.zalnotra.android.traffic.landingpage.page.ut

import com.zalnotra.android.threadpool.TaskExecutor
import com.zalnotra.android.traffic.landingpage.LandingPageManager.LandingPageInfo
import com.zalnotra.android.traffic.landingpage.SpmUtils2
import com.zalnotra.android.traffic.landingpage.page.bean.RecommendProductBean

open class ItemUT constructor(
    landingPageInfo: LandingPageInfo
) : UTDelegate.BaseUTAction(landingPageInfo) {

    private val pagePath = "/lzdhome.msite.just4u"

    // 2101: click event
    fun sendClick(pageName: String, url: String, productBean: RecommendProductBean, index: Int) {
        send(2101, pageName, pagePath, url, productBean, index, "jfy")
    }

    // 2201: exposure event
    fun sendExposure(pageName: String, url: String, productBean: RecommendProductBean, index: Int) {
        send(2201, pageName, pagePath, url, productBean, index, "jfy")
    }

    /**
     * Position is one-based in the spm, so index 0 yields "1"; this runs on the pool thread inside
     * the task.
     */
    open fun getSpm(index: Int): String {
        return SpmUtils2.getOLPSpmCnt(landingPageInfo,"just-for-you", "${index + 1}")
    }

    /**
     * Returns immediately; the hit is built and sent later by the queued task.
     */
    protected fun send(
        action: Int,
        pageName: String,
        arg1: String,
        url: String,
        productBean: RecommendProductBean,
        index: Int,
        expTracking: String
    ) {
        TaskExecutor.executeOnPool(
            1,
            JfyItemUTTask(
                this@ItemUT,
                index,
                expTracking,
                productBean,
                url,
                action,
                pageName,
                arg1
            )
        )
    }

}
