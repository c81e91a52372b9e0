/*
 * Sends events to the UT analytics tracker. The public reportEvent entry hands its values to the
 * inherited dispatch with a fixed code and an empty interceptor list. reportInner packs the event
 * JSON from buildEventJson into one map entry, wraps it in a UT custom hit and sends it through
 * the default tracker. getListeners supplies a content-length interceptor capped by the report
 * module's utMaxSize.
 */
package com.zalnotra.android.nexp.collect.common.sync

import com.zalnotra.android.nexp.NExpConfigManager
import com.zalnotra.android.nexp.NExpMapBuilder
import com.zalnotra.android.nexp.collect.common.constants.NExpChannel
import com.zalnotra.android.nexp.collect.common.constants.NExpStaticsSrc
import com.zalnotra.android.nexp.collect.common.sync.interceptor.NExpContentLenInterceptor
import com.zalnotra.android.nexp.report.NExpReportConfig
import com.zalnotra.android.nexp.utils.DebugOnlyRunner
import com.ut.mini.UTAnalytics
import com.ut.mini.internal.UTOriginalCustomHitBuilder

/**
 * send data to ut.
 */
object UtSyncChannel : BaseSync() {

    override fun getChannel(): NExpChannel = NExpChannel.UT

    override fun reportInner(
        eventId: Int?,
        page: String?,
        arg1: String?,
        arg2: String?,
        args: Map<String, String>?
    ) {
        // debug only.
        DebugOnlyRunner.instance.runIfDebug(UTSyncReportInnerClosure(page, arg1, args))

        // The whole event JSON travels as a single string under nexp_info, so the hit's map holds
        // exactly one entry.
        val map = LinkedHashMap<String, String>()
        val info = buildEventJson(eventId, page, arg1, arg2, args)
        map["nexp_info"] = info.toJSONString()
        // A null eventId is sent as -1.
        val utBuilder = UTOriginalCustomHitBuilder(
            "NG",
            eventId?.toInt() ?: (-0x1),
            page,
            arg1,
            arg2,
            map
        )

        val tracker = UTAnalytics.getInstance().defaultTracker
        tracker.send(utBuilder.build())
    }

    @JvmStatic
    fun reportEvent(eventId: Int?, src: NExpStaticsSrc, args: HashMap<String, String>?) {

        val list = ArrayList<NExpMapBuilder.Interceptor>()
        // A null eventId becomes an empty string, and the source code is passed as its decimal
        // text.
        dispatch(
            0xFEB1,
            eventId?.toString() ?: "",
            src.code.toString(),
            "",
            args,
            list
        )
    }

    override fun getListeners(): ArrayList<NExpMapBuilder.Interceptor>? {
        val list = ArrayList<NExpMapBuilder.Interceptor>()
        // The cast throws ClassCastException if the report module is not an NExpReportConfig.
        val repConf = NExpConfigManager.getInstance().getModule("report") as NExpReportConfig
        val contCountInter = NExpContentLenInterceptor(this.getSyncName(), repConf.utMaxSize)
        list.add(contCountInter)

        return list
    }
}
