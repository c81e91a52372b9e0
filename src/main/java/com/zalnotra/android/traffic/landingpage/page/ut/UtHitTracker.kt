/*
 * Builds and sends a hit directly on the calling thread, unlike the trackers that queue tasks,
 * using the page spm, event key, index and params.
 */
package com.zalnotra.android.traffic.landingpage.page.ut

import com.zalnotra.android.traffic.landingpage.LandingPageManager.LandingPageInfo
import com.zalnotra.android.traffic.landingpage.SpmUtils2
import com.zalnotra.android.traffic.landingpage.page.utils.UtHitSender

class UtHitTracker constructor(
    landingPageInfo: LandingPageInfo
) : UTDelegate.BaseUTAction(landingPageInfo) {

    private val path = "banners";

    fun sendUt(
        action: Int,
        pageName: String,
        arg1: String?,
        url: String,
        params: Map<String, String>?,
        index: Int
    ) {
        val builder = HashMap<String, String?>()
        builder["_h5url"] = url
        builder["spm-cnt"] = SpmUtils2.getOLPSpmCnt(landingPageInfo) // spm
        // 2101: click event, 2201: exposure event
        when (action) {
            2101 -> builder["gmkey"] = "CLK"
            2201 -> builder["gmkey"] = "EXP"
        }
        // Params are added after index, so a params entry named index replaces it.
        builder["index"] = index.toString()
        if (params != null) {
            builder.putAll(params)
        }
        // A null arg1 falls back to "/banners"; arg1 "promo" becomes "/promo".
        UtHitSender.sendCustomHit(pageName, action, "/${arg1 ?: path}", builder)
    }

}
