/*
 * Holds marketing bonus data for a landing page section. Calling init on the outer bean runs its
 * parent's init and then initializes only the first benefit in the list. That benefit's init works
 * out how many collections remain by subtracting the times already collected from the per-user
 * allowance.
 */
package com.zalnotra.android.traffic.landingpage.page.bean

import com.alibaba.motu.tbrest.utils.MiscUtils
import java.io.Serializable

class MktBonusBean : ChameleonBean() {

    var activityCode: String? = null
    var activityType: String? = null
    var benefitPoolToken: String? = null
    var sessionId: String? = null
    var benefits: ArrayList<BenefitBean>? = null

    override fun init() {
        super.init()
        benefits?.let {
            if (it.isNotEmpty()) {
                // Only index 0 is initialized here, so this method sets leftCollectTimes on the
                // first benefit alone.
                it[0]?.init()
            }
        }
    }

    class BenefitBean : SectionModel() {

        var activityCode: String? = null
        var benefitId: String? = null
        var originalData: BonusOriginalData? = null
        var type: String? = null
        var value: String? = null
        var scene: String? = null
        //用户已领次数
        var curUserCollectTimes: String? = null
        //用户可领次数
        var countPerUser: String? = null
        //剩余可领次数
        var leftCollectTimes = 0
        //我的当前券余额
        var myBonus: String? = null

        override fun init() {
            super.init()
            var userCollectTimes = MiscUtils.parseIntOrDefault(0, countPerUser ?: "0")
            val collectTimes = MiscUtils.parseIntOrDefault(0, curUserCollectTimes ?: "0")
            // Null counts become "0" before parsing. For example, countPerUser "3" and
            // curUserCollectTimes "1" give 2. Nothing clamps the result, so it can go negative.
            leftCollectTimes = userCollectTimes - collectTimes
        }
    }

    class BonusOriginalData : Serializable {
        var scenes: List<String>? = null
        var myBonus: String? = null
        var timeline: String? = null
    }
}
