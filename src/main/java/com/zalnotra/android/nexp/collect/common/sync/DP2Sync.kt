/*
 * Sends events to the app monitor reporter through a single shared DP2Sync instance. reportInner
 * copies the map into ReportParams and takes the two report levels from the nexp_lv1/nexp_lv2
 * entries that NExpManager writes; when those are absent, it falls back to Nexp and the event
 * name. getListeners supplies one content-length interceptor sized from the report module config.
 */
package com.zalnotra.android.nexp.collect.common.sync

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.zalnotra.android.nexp.NExpBaseConfig
import com.zalnotra.android.nexp.NExpConfigManager
import com.zalnotra.android.nexp.NExpMapBuilder.Interceptor
import com.zalnotra.android.nexp.collect.common.constants.NExpChannel
import com.zalnotra.android.nexp.collect.common.sync.interceptor.NExpContentLenInterceptor
import com.zalnotra.android.nexp.report.NExpReportConfig
import com.zalnotra.android.nexp.utils.DebugOnlyRunner
import com.zalnotra.android.report.core.ReportParams
import com.zalnotra.android.report.core.ReportSinks

/**
 * @description 对接dp2的上报奴隶
 */
class DP2Sync private constructor() : BaseSync() {
    companion object {
        @JvmStatic
        val instance: DP2Sync = DP2Sync()
    }

    override fun reportInner(eventId:Int?, eventName: String?, eventArg: String?, eventExtra: String?,map: MutableMap<String?, String?>?) {
        val reportParams = ReportParams()
        // Entries with a null key are skipped. Null values are passed to ReportParams.set as they
        // are.
        map?.let { params ->
            for (key in params.keys) {
                key?.let {
                    reportParams.set(key, params[key])
                }
            }
        }

        DebugOnlyRunner.instance.runIfDebug {
            """
                                nexp:
                                    channel= ${NExpChannel.DP2.name}-Sync
                                    eventName= $eventName
                                    eventArg= $eventArg
                                    eventExtra= $eventExtra
                                    json= ${JSON.toJSONString(reportParams)}
                                """.trimIndent()
        }
        // Both level keys must be present and non-empty. Example: nexp_lv1=pdp with nexp_lv2=sku
        // reports under pdp/sku. If nexp_lv2 is missing or empty, the same params go under Nexp,
        // with eventName as the second level.
        if (map != null && map.containsKey("nexp_lv1") && !TextUtils.isEmpty(map["nexp_lv1"])
            && map.containsKey("nexp_lv2") && !TextUtils.isEmpty(map["nexp_lv2"]))  {
            ReportSinks.getAppMonitorReporter().report(reportParams, map["nexp_lv1"], map["nexp_lv2"])
        } else {
            // 埋点没带层级标识时也进行上报，避免上报丢失
            DebugOnlyRunner.instance.runIfDebug {
                """
                                        nexp:
                                            channel= ${NExpChannel.DP2.name}-Sync
                                        """.trimIndent()
            }
            ReportSinks.getAppMonitorReporter().report(reportParams, "Nexp", eventName)
        }
    }

    override fun getChannel(): NExpChannel {
        return NExpChannel.DP2
    }

    override fun getListeners(): ArrayList<Interceptor>? {

        val list = ArrayList<Interceptor>()

        // Requires the report module to exist and to be an NExpReportConfig; otherwise the
        // assignment or the cast throws.
        val config: NExpBaseConfig = NExpConfigManager.getInstance().getModule("report")
        (config as NExpReportConfig).let {
            list.add(NExpContentLenInterceptor(DP2Sync.instance.getSyncName(),it.dp2MaxSize))
        }
        return list
    }


}
