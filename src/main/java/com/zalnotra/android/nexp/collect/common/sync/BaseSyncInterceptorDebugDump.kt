/*
 * Writes a sync's name and one interceptor, serialised to JSON with fastjson, into a trimmed
 * multi-line text. invoke ignores its DebugOnlyRunner argument, which only lets the closure be
 * passed where a runner-taking function is expected.
 */
package com.zalnotra.android.nexp.collect.common.sync

import com.alibaba.fastjson.JSON
import com.zalnotra.android.nexp.NExpMapBuilder
import com.zalnotra.android.nexp.utils.DebugOnlyRunner

/**
 * Debug-only closure formatting one interceptor as JSON; the string is built and discarded.
 */
internal class BaseSyncInterceptorDebugDump(val sync: BaseSync,
                                val interceptor: NExpMapBuilder.Interceptor):(DebugOnlyRunner) -> Unit {
    override fun invoke(it: DebugOnlyRunner) {
        val channel = sync.getSyncName()
        val col = JSON.toJSONString(interceptor)
        """
                            nexp:
                                channel= $channel
                                interceptors= $col
                            """.trimIndent()
    }

}
