/*
 * A function object that takes a DebugOnlyRunner and builds a text block labelling the UT channel
 * name, the event name as e, the event argument as p1, and the args map.
 */
package com.zalnotra.android.nexp.collect.common.sync

import com.zalnotra.android.nexp.utils.DebugOnlyRunner

internal class UTSyncReportInnerClosure(
    private val eventName: String?,
    private val eventArg: String?,
    private val args: Map<String, String>?): (DebugOnlyRunner) -> Unit {
    override fun invoke(it: DebugOnlyRunner) {
        """
                                nexp:
                                    channel= ${UtSyncChannel.getSyncName()}
                                    e= $eventName
                                    p1= $eventArg
                                    args= $args
                                """.trimIndent()
    }

}
