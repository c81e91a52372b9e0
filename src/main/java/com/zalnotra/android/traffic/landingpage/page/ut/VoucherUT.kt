/*
 * Sends click and exposure hits for voucher cards. The public methods queue sendVoucherUT on the
 * thread pool with hit type 2101 or 2201. That method puts the voucher's status, id, types,
 * free-shipping flag and URL-encoded tracking strings into exargs, inside a one-element gokey
 * array. It adds the page URL and the page-level spm-cnt, maps the hit type to a gmkey and gokey,
 * and hands the map to UtHitSender under the vouchers page path.
 */
package com.zalnotra.android.traffic.landingpage.page.ut

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alvavia.android.compat.utils.MrvLogger
import com.zalnotra.android.threadpool.TaskExecutor
import com.zalnotra.android.traffic.landingpage.LandingPageManager
import com.zalnotra.android.traffic.landingpage.SpmUtils2
import com.zalnotra.android.traffic.landingpage.page.bean.VoucherBean
import com.zalnotra.android.traffic.landingpage.page.utils.UtHitSender
import java.net.URLEncoder

class VoucherUT(landingPageInfo: LandingPageManager.LandingPageInfo) : UTDelegate.BaseUTAction(landingPageInfo)  {

    private val voucherPagePath = "/lzdhome.msite.vouchers"

    fun clickVoucher(pageName:String,url: String, voucherBean: VoucherBean, index: Int) {
        TaskExecutor.executeOnPool(1.toByte()) {
            sendVoucherUT(index, voucherBean, url, 2101, pageName)
        }
    }


    fun exposeVoucher(pageName:String,url: String, voucherBean: VoucherBean, index: Int) {
        TaskExecutor.executeOnPool(1.toByte()) {
            sendVoucherUT(index, voucherBean, url, 2201, pageName)
        }
    }

    private fun sendVoucherUT(
        index: Int,
        voucherBean: VoucherBean,
        url: String,
        hitType: Int,
        pageName:String
    ) {
        // Item-level spm for module "vouchers" at a one-based position; index 0 becomes "1". This
        // differs from the page-level spm-cnt set on the map below.
        val spmCnt = SpmUtils2.getOLPSpmCnt(landingPageInfo, "vouchers", (index + 1).toString())
        val map = HashMap<String, String>()
        val gokeyJSONArray = JSONArray()
        val params = JSONObject()
        gokeyJSONArray.add(params)

        params["spm"] = spmCnt
        val args = JSONObject()
        params["exargs"] = args
        // These bean fields are copied into exargs as they are, with no encoding or null check.
        args["voucherstatus"] = voucherBean.canApply
        args["voucherid"] = voucherBean.voucherId
        args["vouchertype"] = voucherBean.voucherType
        args["mlpvouchertype"] = voucherBean.mlpVoucherType
        args["isfreeshipping"] = voucherBean.isFreeShipping
        try {
            // TextUtils.isEmpty is true for both null and "", so an absent value simply omits the
            // key. An encoding failure is reported, and the hit is still sent without that key.
            if (!TextUtils.isEmpty(voucherBean.clickTrackInfo)) {
                args["clicktrackinfo"] = URLEncoder.encode(voucherBean.clickTrackInfo, "UTF-8")
            }
        } catch (e: Throwable) {
            MrvLogger.reportException(
                "trafficx",
                "VoucherUTActionImpl.voucherUT",
                e
            )
        }
        try {
            if (!TextUtils.isEmpty(voucherBean.trackInfo)) {
                args["trackinfo"] = URLEncoder.encode(voucherBean.trackInfo, "UTF-8")
            }
        } catch (e: Throwable) {
            MrvLogger.reportException(
                "trafficx",
                "VoucherUTActionImpl.voucherUT",
                e
            )
        }

        map["_h5url"] = url
        map["spm-cnt"] = SpmUtils2.getOLPSpmCnt(landingPageInfo)
        // A click gives gmkey "CLK" and gokey "clkdata=[{\"spm\":...,\"exargs\":{...}}]"; an
        // exposure gives "EXP" with "expdata=". Any other hit type adds neither key.
        when (hitType) {
            2101 -> {
                map["gmkey"] = "CLK"
                map["gokey"] = String.format("clkdata=%s", gokeyJSONArray.toJSONString())
            }
            2201 -> {
                map["gmkey"] = "EXP"
                map["gokey"] = String.format("expdata=%s", gokeyJSONArray.toJSONString())
            }
            else -> {
            }
        }
        map["nlp_eventId"] = voucherBean.nlp_eventId
        UtHitSender.sendCustomHit(pageName, hitType, voucherPagePath, map)
    }

}
