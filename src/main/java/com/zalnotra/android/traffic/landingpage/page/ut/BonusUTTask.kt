/*
 * Builds one tracking hit on the thread that runs it, and UTTracker2 queues it on the task pool.
 * The hit holds the page URL, the owner's landing-page spm, caller params and extras, and hands
 * the map to UtHitSender.
 */
package com.zalnotra.android.traffic.landingpage.page.ut

import com.alvavia.android.compat.utils.MrvLogger
import com.zalnotra.android.traffic.landingpage.SpmUtils2
import com.zalnotra.android.traffic.landingpage.page.utils.UtHitSender
import java.net.URI

internal class BonusUTTask constructor(
    private val url: String,
    private val owner: UTTracker2,
    private val action: Int,
    private val params: Map<String, String?>?,
    private val extras: Map<String, String?>?,
    private val index: Int,
    private val pageName: String,
    private val arg1: String
) : Runnable {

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

        // For a host like "m.shop.sg" the split gives ["m","shop","sg"] and region becomes "sg"; a
        // malformed URL or one with no host throws, is reported, and region is left out.
        try {
            val uri = URI(url)
            val paths = uri.host.split(".")
            goKeyMap["region"] = paths.last()
        } catch (e: Throwable) {
            MrvLogger.reportException("trafficx", "BonusUTActionImpl.sendUt", e)
        }
        if (extras != null) {
            // Extras are added after params, so on a shared key the extras value wins.
            builder.putAll(extras)
            goKeyMap.putAll(extras)
        }
        var paramGoString = ""
        // Joins entries as key=value pairs separated by "&"; HashMap order is unspecified, so pair
        // order can vary, and an extras entry named region replaces the parsed one.
        goKeyMap.entries.forEach {
            paramGoString += "${it.key}=${it.value}&"
        }
        paramGoString = paramGoString.removeSuffix("&")
        builder["gokey"] = paramGoString
        // Written last, so it overrides any index key from params or extras.
        builder["index"] = index.toString()
        UtHitSender.sendCustomHit(pageName, action, arg1, builder)
    }
}
