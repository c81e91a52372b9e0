/*
 * Builds and sends tracking hits for the leave keeper module: impressions of the module and of
 * each product, and clicks on a product, the close control and the thanks control. Every public
 * method picks a hit type (2101 for clicks, 2201 for exposures) and an event_type string. It then
 * hands off to sendUT, which queues a UTSendTask on the thread pool, so the caller never blocks on
 * sending. Item events also attach a one-element JSON array that carries the item id, a
 * position-based spm and that item's trackinfo.
 */
package com.zalnotra.android.traffic.landingpage.page.ut

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.zalnotra.android.threadpool.TaskExecutor
import com.zalnotra.android.traffic.landingpage.LandingPageManager
import com.zalnotra.android.traffic.landingpage.page.bean.LeaveKeeperProduct
import org.json.JSONObject

class LeaveKeeperUT(landingPageInfo: LandingPageManager.LandingPageInfo) : UTDelegate.BaseUTAction(landingPageInfo) {

    /**
     * Base for per-item spm values; the item at zero-based index 0 gets
     * ".lzdmod-mkt-leave-keeper.1", so positions are one-based.
     */
    val spmPrefix = ".lzdmod-mkt-leave-keeper"

    /**
     * Sent as the ptag of every hit from this class. The pageName parameters of the methods name
     * the caller's page instead.
     */
    private val pageName = "/lzdhome.msite.mkt_leave_keeper"
    private val moduleExpEvent = "module_exp"
    private val itemExpEvent = "item_exp"
    private val clickItemEvent = "click_item"
    private val clickCloseEvent = "click_close"
    private val clickThanksEvent = "click_thanks"

    fun clickClose(pageName: String, trackInfo: String?, eventId: String?) {
        sendUT(
            2101,
            pageName,
            this.pageName,
            trackInfo,
            mapOf("nlp_eventId" to eventId),
            mapOf("event_type" to clickCloseEvent)
        )
    }

    fun clickItem(
        pageName: String,
        trackInfo: String?,
        index: Int,
        product: LeaveKeeperProduct?
    ) {
        // A null product still yields a hit: itemId becomes "" and the nlp_eventId value sent is
        // null.
        val clkDataMap: MutableMap<String, String> = HashMap()
        clkDataMap["itemId"] = product?.itemId ?: ""
        clkDataMap["spm"] = "$spmPrefix.${index + 1}"
        val exargs = JSONObject()
        // With org.json, putting a null value removes the key, so a missing trackInfo gives exargs
        // "{}".
        exargs.put("trackinfo", product?.trackInfo)
        clkDataMap["exargs"] = exargs.toString()

        val clkData = JSONArray()
        // The map is wrapped in a single-element array and sent as the "clkdata" attribute;
        // exposeItem sends the same shape as "expdata".
        clkData.add(clkDataMap)
        sendUT(
            2101,
            pageName,
            this.pageName,
            trackInfo ?: "",
            mapOf("nlp_eventId" to product?.nlp_eventId),
            mapOf("event_type" to clickItemEvent, "clkdata" to JSON.toJSONString(clkData))
        )
    }

    fun exposeItem(
        pageName: String,
        trackInfo: String?,
        index: Int,
        product: LeaveKeeperProduct?,
    ) {
        val expDataMap: MutableMap<String, String> = HashMap()
        expDataMap["itemId"] = product?.itemId ?: ""

        expDataMap["spm"] = "$spmPrefix.${index + 1}"
        val exargs = JSONObject()
        exargs.put("trackinfo", product?.trackInfo)
        expDataMap["exargs"] = exargs.toString()

        val expDatas = JSONArray()
        expDatas.add(expDataMap)
        sendUT(
            2201,
            pageName,
            this.pageName,
            trackInfo ?: "",
            mapOf("nlp_eventId" to product?.nlp_eventId),
            mapOf("event_type" to itemExpEvent, "expdata" to JSON.toJSONString(expDatas))
        )
    }

    fun exposeModule(pageName: String, trackInfo: String?, eventId: String?) {
        sendUT(
            2201,
            pageName,
            this.pageName,
            trackInfo,
            mapOf("nlp_eventId" to eventId),
            mapOf("event_type" to moduleExpEvent)
        )
    }

    fun clickThanks(pageName: String, trackInfo: String?, eventId: String?) {
        sendUT(
            2101,
            pageName,
            this.pageName,
            trackInfo,
            mapOf("nlp_eventId" to eventId),
            mapOf("event_type" to clickThanksEvent)
        )
    }

    private fun sendUT(
        hitType: Int,
        pageName: String?,
        ptag: String,
        argsKey: String?,
        args: Map<String, String?>,
        attrMap: Map<String, String?>?
    ) {
        // The task captures all arguments at call time and runs later on the pool, so the order in
        // which hits are sent follows the pool's scheduling.
        TaskExecutor.executeOnPool(1.toByte(), UTSendTask(argsKey, this, hitType, args, attrMap, pageName, ptag))
    }
}
