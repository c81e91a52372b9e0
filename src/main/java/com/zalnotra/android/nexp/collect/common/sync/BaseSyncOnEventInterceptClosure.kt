/*
 * A function object that takes a DebugOnlyRunner and builds a multi-line text from the sync's
 * name, the event id, name and argument, and a fastjson dump of the interceptor list. Its fields
 * are set once through the constructor and are read only when invoke runs.
 */
package com.zalnotra.android.nexp.collect.common.sync

import com.alibaba.fastjson.JSON
import com.zalnotra.android.nexp.NExpMapBuilder
import com.zalnotra.android.nexp.utils.DebugOnlyRunner

internal class BaseSyncOnEventInterceptClosure(
    val sync: BaseSync,
    val interceptors: List<NExpMapBuilder.Interceptor>,
    val eventId: Int?,
    val eventArg: String?,
    val eventName: String?) : (DebugOnlyRunner) -> Unit {
    override fun invoke(it: DebugOnlyRunner) {
        val channel = sync.getSyncName()
        val json = JSON.toJSONString(interceptors)
        """
                nexp:
                    channel= $channel
                    eventId= $eventId
                    eventName= $eventName
                    eventArg= $eventArg
                    json= $json
                """.trimIndent()
    }

}
