/*
 * Builds one item tracking hit. The item's spm, scm values and tracking info go into a
 * single-element JSON array, embedded in gokey as clkdata or expdata depending on the event. The
 * map is then passed to UtHitSender on the pool thread where ItemUT queued the task.
 */
package com.zalnotra.android.traffic.landingpage.page.ut

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alvavia.android.compat.utils.MrvLogger
import com.zalnotra.android.traffic.landingpage.SpmUtils2
import com.zalnotra.android.traffic.landingpage.page.bean.RecommendProductBean
import com.zalnotra.android.traffic.landingpage.page.utils.UtHitSender
import java.net.URLEncoder

internal class JfyItemUTTask constructor(
    private val owner: ItemUT,
    private val index: Int,
    private val expTracking: String,
    private val productBean: RecommendProductBean,
    private val url: String,
    private val action: Int,
    private val pageName: String,
    private val arg1: String
) : Runnable {

    override fun run() {

        // Calls back the owner, so an overriding getSpm in an ItemUT subclass decides this value.
        val spm = owner.getSpm(index)
        val builder = HashMap<String, String?>()
        val jsonarray = JSONArray()
        val petDataJson = JSONObject()
        // The object is added before it is filled; the array holds the reference, so the later
        // writes still appear in the serialized output.
        jsonarray.add(petDataJson)
        petDataJson["spm"] = spm
        val exargs = JSONObject()
        petDataJson["exargs"] = exargs

        exargs["exp-tracking"] = expTracking
        exargs["algo_scm"] = productBean.scm
        // Both keys carry the same scm value.
        exargs["scm"] = productBean.scm
        try {
            // Empty or null tracking info is left out; an encoding failure is reported and only
            // that key is skipped, while the rest of the hit is still sent.
            if (!TextUtils.isEmpty(productBean.trackInfo)) {
                exargs["trackinfo"] = URLEncoder.encode(productBean.trackInfo, "UTF-8")
            }
        } catch (e: Throwable) {
            MrvLogger.reportException("trafficx", "JfyUTActionImpl.itemUT", e)
        }

        try {
            if (!TextUtils.isEmpty(productBean.clickTrackInfo)) {
                exargs["clicktrackinfo"] = URLEncoder.encode(productBean.clickTrackInfo, "UTF-8")
            }
        } catch (e: Throwable) {
            MrvLogger.reportException("trafficx", "JfyUTActionImpl.itemUT", e)
        }
        exargs["hy_biz_name"] = "marketing"
        builder["_h5url"] = url
        builder["spm-cnt"] = SpmUtils2.getOLPSpmCnt(owner.landingPageInfo) // spm
        // 2101: click event, 2201: exposure event
        when (action) {
            2101 -> {
                builder["gmkey"] = "CLK"
                // The value is "clkdata=" followed by the serialized one-element array, with no
                // URL encoding applied here.
                builder["gokey"] = String.format("clkdata=%s", jsonarray.toJSONString())
            }
            2201 -> {
                builder["gmkey"] = "EXP"
                builder["gokey"] = String.format("expdata=%s", jsonarray.toJSONString())
            }
        }
        // Set for every action; for codes other than 2101 or 2201 the hit goes out without gmkey
        // or gokey.
        builder["nlp_eventId"]=productBean.nlp_eventId
        UtHitSender.sendCustomHit(pageName, action, arg1, builder)
    }
}
