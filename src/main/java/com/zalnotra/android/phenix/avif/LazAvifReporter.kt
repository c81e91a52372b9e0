/*
 * Sends AVIF metrics to the app-monitor sink under the module "LazAvif". reportPerf forwards the
 * caller's params as "laz_avif_perf", while reportCheck builds params from the check result and
 * the cached config's bucket id as "laz_avif_check". In debug builds both first serialize the
 * params to JSON, discarding the result and ignoring errors. DecodeRet lists the possible decode
 * outcomes.
 */
package com.zalnotra.android.phenix.avif

import com.alibaba.fastjson.JSON
import com.zalnotra.android.report.core.ReportParams
import com.zalnotra.android.report.core.ReportSinks
import com.zalnotra.core.Config

object LazAvifReporter {
    @JvmStatic
    fun reportPerf(params: ReportParams) {
        val REPORT_EVENT_PERF = "laz_avif_perf"
        if (Config.DEBUG) {
            try { JSON.toJSONString(params) }catch (e: Throwable) {}
        }
        ReportSinks.getAppMonitorReporter().report(params, "LazAvif", REPORT_EVENT_PERF)
    }

    @JvmStatic
    fun reportCheck(checkResult: String) {
        val REPORT_EVENT_CHECK = "laz_avif_check"
        val params = ReportParams()
        params.set("check_ret", checkResult)
        // A null bucket id from the cached config is reported as "unknown".
        val bucketId: String = LazAvifCfgManager.getConfig2().utABExpBucketId?.toString() ?: "unknown"
        params.set("bucket", bucketId)
        if (Config.DEBUG) {
            try {JSON.toJSONString(params) } catch (e: Throwable){}
        }
        ReportSinks.getAppMonitorReporter().report(params, "LazAvif", REPORT_EVENT_CHECK)
    }

    enum class DecodeRet {
        SUCCESS,
        FAIL_EXCEPTION,
        FAIL_SIZE_ERROR,
        FAIL_SIZE_ERROR_AVIF,
        FAIL_DECODE_ERR,
        FAIL_JUST_BOUND,
        FAIL_OPTION_CANCEL;
    }

}
