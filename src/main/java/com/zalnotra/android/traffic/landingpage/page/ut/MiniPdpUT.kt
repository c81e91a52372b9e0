/*
 * Sends click and exposure hits for mini product cards. Each public method queues the work on the
 * thread pool; sendMiniPdpUT then builds the attribute map and passes it to UtHitSender. The
 * item's spm, scm values and URL-encoded tracking strings go into an exargs object, which is
 * nested in a one-element gokey array. That array is serialized as "clkdata=[...]" or
 * "expdata=[...]" depending on the hit type.
 */
package com.zalnotra.android.traffic.landingpage.page.ut

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alvavia.android.compat.utils.MrvLogger
import com.zalnotra.android.threadpool.TaskExecutor
import com.zalnotra.android.traffic.landingpage.LandingPageManager
import com.zalnotra.android.traffic.landingpage.SpmUtils2
import com.zalnotra.android.traffic.landingpage.page.bean.MiniPdpBean
import com.zalnotra.android.traffic.landingpage.page.utils.UtHitSender
import java.net.URLEncoder

class MiniPdpUT(landingPageInfo: LandingPageManager.LandingPageInfo) : UTDelegate.BaseUTAction(landingPageInfo)  {

    private  val pagePath = "/lzdhome.msite.minipdp"

    fun clickMiniPdp(pageName:String,url: String, productBean: MiniPdpBean, index: Int) {
        // Hit 2101 is mapped to the "CLK" gmkey further down; exposeMiniPdp uses 2201, which maps
        // to "EXP".
        TaskExecutor.executeOnPool(1.toByte()) {
            sendMiniPdpUT(index, productBean, url, 2101, pageName)
        }
    }


    fun exposeMiniPdp(pageName:String,url: String, productBean: MiniPdpBean, index: Int) {
        TaskExecutor.executeOnPool(1.toByte()) {
            sendMiniPdpUT(index, productBean, url, 2201, pageName)
        }
    }

    private fun sendMiniPdpUT(
        index: Int,
        productBean: MiniPdpBean,
        url: String,
        hitType: Int,
        pageName:String
    ) {
        // Module "min-pdp" with a one-based position: index 2 is sent as position "3".
        val spmCnt = SpmUtils2.getOLPSpmCnt(landingPageInfo, "min-pdp", (index + 1).toString())
        val map = HashMap<String, String>()
        val gokeyJSONArray = JSONArray()
        val params = JSONObject()
        // The array holds a reference to params, so entries written below still appear when it is
        // serialized in the when block.
        gokeyJSONArray.add(params)

        params["spm"] = spmCnt
        val args = JSONObject()
        params["exargs"] = args
        args["exp-tracking"] = "miniPdp"
        args["algo_scm"] = productBean.scm
        args["scm"] = productBean.scm
        try {
            // If clickUT has no "lpv2_brands" entry, !! throws. The catch reports it and leaves
            // trackinfo out, and the rest of the hit is still sent.
            val trackinfo = productBean.clickUT?.let { it["lpv2_brands"]!! } ?: ""
            if (!TextUtils.isEmpty(trackinfo)) {
                args["trackinfo"] = URLEncoder.encode(trackinfo, "UTF-8")
            }
        } catch (e: Throwable) {
            MrvLogger.reportException(
                "trafficx",
                "MiniPdpUTActionImpl.miniPdpUT",
                e
            )
        }
        try {
            val clicktrackinfo = productBean.exposureUT?.let { it["lpv2_brands"]!! } ?: ""
            if (!TextUtils.isEmpty(clicktrackinfo)) {
                args["clicktrackinfo"] = URLEncoder.encode(clicktrackinfo, "UTF-8")
            }
        } catch (e: Throwable) {
            MrvLogger.reportException("trafficx","MiniPdpUTActionImpl.miniPdpUT", e)
        }
        args["hy_biz_name"] = "marketing"
        map["_h5url"] = url

        //get-spm-cnt
        map["spm-cnt"] = SpmUtils2.getOLPSpmCnt(landingPageInfo)
        // Any hit type other than 2101 or 2201 leaves gmkey and gokey unset, but the hit is still
        // sent.
        when(hitType) {
            2101 ->
            {
                map["gmkey"] = "CLK"
                map["gokey"] = String.format("clkdata=%s", gokeyJSONArray.toJSONString())
            }
            2201 ->
            {
                map["gmkey"] = "EXP"
                map["gokey"] = String.format("expdata=%s", gokeyJSONArray.toJSONString())
            }
            else-> {}
        }
        map["nlp_eventId"] = productBean.nlp_eventId
        // Runs on the pool thread, after all map entries are filled in.
        UtHitSender.sendCustomHit(pageName, hitType, pagePath, map)
    }

}
