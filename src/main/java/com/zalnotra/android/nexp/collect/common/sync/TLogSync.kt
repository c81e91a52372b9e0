/*
 * Writes events as single log lines through AppLogger, using a shared TLogSync instance.
 * reportStatics is a shortcut that passes a statistics event to dispatch with an empty interceptor
 * list. reportInner turns the event fields and map into JSON via buildEventJson. getListeners caps
 * content length using the report module's TLog size.
 */
package com.zalnotra.android.nexp.collect.common.sync

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger
import com.zalnotra.android.nexp.NExpBaseConfig
import com.zalnotra.android.nexp.NExpConfigManager
import com.zalnotra.android.nexp.NExpMapBuilder.Interceptor
import com.zalnotra.android.nexp.collect.common.constants.NExpChannel
import com.zalnotra.android.nexp.collect.common.constants.NExpStaticsSrc
import com.zalnotra.android.nexp.collect.common.sync.interceptor.NExpContentLenInterceptor
import com.zalnotra.android.nexp.report.NExpReportConfig
import com.zalnotra.android.nexp.utils.DebugOnlyRunner

/**
 * @description 对接tlog的上报奴隶，性能不如UT，开关需要谨慎处理
 */
class TLogSync private constructor() : BaseSync() {
    companion object {
        @JvmStatic
        val instance: TLogSync = TLogSync()
        @JvmStatic
        fun reportStatics(
            code: Int?,
            src: NExpStaticsSrc,
            extraMap: HashMap<String, String?>?,
        ) {
            val list = ArrayList<Interceptor>()
            // The event id is fixed at 65201. The code becomes the event name (empty when null),
            // the source code becomes the argument, and the extra field is empty.
            instance.dispatch(
                65201, code?.toString() ?: "", src.code.toString(),
                "", extraMap, list
            )
        }
    }

    override fun reportInner(
        eventId: Int?,
        eventName: String?,
        eventArg: String?,
        eventExtra: String?,
        map: MutableMap<String?, String?>?
    ) {
        DebugOnlyRunner.instance.runIfDebug {
            """
                                nexp:
                                    channel= ${NExpChannel.TLog.name}-Sync
                                    eventName= $eventName
                                    eventArg= $eventArg
                                """.trimIndent()
        }
        // Each event becomes one line, tagged with the sync name and prefixed with nexp_info:
        // before the JSON.
        AppLogger.log(
            getSyncName(),
            "nexp_info:" + buildEventJson(
                eventId, eventName,
                eventArg, eventExtra,
                map
            ).toJSONString()
        )
    }

    override fun getChannel(): NExpChannel {
        return NExpChannel.TLog
    }

    override fun getListeners(): ArrayList<Interceptor>? {

        val list = ArrayList<Interceptor>()

        // Same precondition as the DP2 channel: the report module must exist and be an
        // NExpReportConfig, or this throws.
        val config: NExpBaseConfig = NExpConfigManager.getInstance().getModule("report")
        (config as NExpReportConfig).let {
            list.add(NExpContentLenInterceptor(TLogSync.instance.getSyncName(),it.tlogMaxSize))
        }
        return list
    }
}
