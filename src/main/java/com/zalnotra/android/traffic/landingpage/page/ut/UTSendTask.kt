/*
 * Follows the same hit-building steps as BonusUTTask, for LeaveKeeperUT. The page URL, owner spm,
 * params and extras go into the map passed to UtHitSender, along with a region taken from the URL
 * host. gokey joins region and extras as key=value pairs.
 */
package com.zalnotra.android.traffic.landingpage.page.ut

import com.alvavia.android.compat.utils.MrvLogger
import com.zalnotra.android.traffic.landingpage.SpmUtils2
import com.zalnotra.android.traffic.landingpage.page.utils.UtHitSender
import java.net.URI

internal class UTSendTask constructor(
    private val url: String?,
    private val owner: LeaveKeeperUT,
    private val action: Int,
    private val params: Map<String, String?>?,
    private val extras: Map<String, String?>?,
    private val pageName: String?,
    private val arg1: String

) : Runnable {

    /**
     * Fixed at 0, so every hit from this task carries index "0".
     */
    private val index: Int = 0

    override fun run() {
        val builder = HashMap<String, String?>()
        builder["_h5url"] = url
        builder["spm-cnt"] = SpmUtils2.getOLPSpmCnt(owner.landingPageInfo) // spm
        // 2101: click event, 2201: exposure event
        when (action) {
            2101 -> builder["gmkey"] = "CLK"
            2201 -> builder["gmkey"] = "EXP"
        }
        if (params != null) {
            builder.putAll(params)
        }
        val goKeyMap = HashMap<String, String?>()
        try {
            // A null url makes the URI constructor throw, as does a URL with no host; both are
            // reported and region is omitted, leaving gokey built from extras alone or empty.
            val uri = URI(url)
            val paths = uri.host.split(".")
            goKeyMap["region"] = paths.last()
        } catch (e: Throwable) {
            MrvLogger.reportException("trafficx", "LeaveKeeperUTActionImpl.sendUt", e)
        }
        if (extras != null) {
            // Extras come after params in builder, overriding shared keys, and also replace a
            // parsed region in gokey.
            builder.putAll(extras)
            goKeyMap.putAll(extras)
        }
        var paramGoString = ""
        goKeyMap.entries.forEach {
            // Pair order follows HashMap iteration and is not fixed; the trailing "&" is trimmed
            // below, so a single entry yields "region=sg".
            paramGoString += "${it.key}=${it.value}&"
        }
        paramGoString = paramGoString.removeSuffix("&")
        builder["gokey"] = paramGoString
        builder["index"] = index.toString()
        // pageName may be null here, unlike in the other tasks.
        UtHitSender.sendCustomHit(pageName, action, arg1, builder)

    }

}
