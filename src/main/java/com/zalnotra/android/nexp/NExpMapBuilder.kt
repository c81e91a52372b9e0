/*
 * Collects string key/value diagnostics and sends them to up to three collectors: TLog, UT and
 * DP2. reportAsync posts the work to one shared background HandlerThread. There, an optional
 * config is matched against the params, its channelCode bits choose the channels, and
 * NExpMemInfoDecorator may add memory figures before reportToCollectors dispatches. Without a
 * config, all three channels are used. The params map is read when the task runs, so puts made
 * after reportAsync can show up in the report.
 */
package com.zalnotra.android.nexp

import android.os.Handler
import android.os.HandlerThread
import com.zalnotra.android.nexp.collect.common.TaggedItem
import com.zalnotra.android.nexp.collect.common.constants.NExpChannel
import com.zalnotra.android.nexp.collect.common.constants.NExpStaticsSrc
import com.zalnotra.android.nexp.collect.common.sync.DP2Sync
import com.zalnotra.android.nexp.collect.common.sync.TLogSync
import com.zalnotra.android.nexp.collect.common.sync.UtSyncChannel
import com.zalnotra.android.nexp.filter.NExpFilterMatcher
import com.zalnotra.core.Config
import java.util.HashMap
import java.util.Objects

class NExpMapBuilder() {
    private var params: MutableMap<String?, String?> = HashMap()

    interface Interceptor : TaggedItem {
        fun accept(channel: NExpChannel?, parameter: MutableMap<String?, String?>?): Boolean
    }

    /**
     * The setter replaces the backing map itself, so later puts and reports use the new map.
     */
    var map: MutableMap<String?, String?>
        get() = this.params
        set(params) {
            this.params = params
        }

    fun hasMemInfo(): Boolean {
        return this.params.containsKey("nexp_mem")
    }

    fun getMemInfo(): String? {
        return this.params.get("nexp_mem")
    }

    /**
     * A null number stores a null value under the key; it does not remove the key.
     */
    fun putNumber(n: Number?, key: String?) {
        params.put(key, n?.toString())
    }

    fun putString(key: String?, value: String?) {
        params.put(key, value)
    }

    /**
     * A null or empty map is skipped.
     */
    fun putAll(map: Map<String?, String?>?) {
        if (!map.isNullOrEmpty()) {
            params.putAll(map)
        }
    }

    @JvmOverloads
    fun reportAsync(sampleCount: Int, nexpConfig: NExpConfig?, vararg interceptors: Interceptor) {
        // The caller returns at once; doReport runs later on the HandlerThread and swallows its
        // own exceptions.
        HandlerHolder.getHandler().post {
            doReport(sampleCount, this, nexpConfig, interceptors)
        }
    }

    fun reportToCollectors(toTLog: Boolean, toDp2: Boolean, toUt: Boolean, bizCode: Int,
                           vararg interceptors: Interceptor) {
        val sampleCount = 65201
        // Every dispatcher gets the same params map and interceptor list. TLog and UT also get the
        // nexp_lv1 and nexp_lv2 values, while DP2 gets the Diagnose source code and an empty
        // string in their place.
        val interceptorList = listOf(*interceptors)
        if (toTLog) {
            TLogSync.instance.dispatch(sampleCount, bizCode.toString(),
                    params.get("nexp_lv1"), params.get("nexp_lv2"),
                    params, interceptorList)
        }
        if (toUt) {
            UtSyncChannel.dispatch(sampleCount, bizCode.toString(),
                    params.get("nexp_lv1"), params.get("nexp_lv2"),
                    params, interceptorList)
        }
        if (toDp2) {
            DP2Sync.instance.dispatch(sampleCount, bizCode?.let { it.toString() } ?: "",
                    NExpStaticsSrc.Diagnose.code.toString(), "", params, interceptorList)
        }
    }

    /**
     * The object's init runs once on first access and starts a single thread whose looper serves
     * every builder; the thread is never quit.
     */
    object HandlerHolder {
        private val handler: Handler

        init {
            val thread = HandlerThread("NEXPMapBuilder").apply { start() }
            handler = Handler(thread.looper)
        }
        fun getHandler() : Handler {
            return handler
        }
    }

    companion object {
        private fun doReport(sampleCount: Int, builder: NExpMapBuilder, config: NExpConfig?,
                             interceptors: Array<out Interceptor>) {
            // debug builds only evaluate the parameters and config
            if (Config.DEBUG) {
                Objects.toString(builder.params)
            }
            if (Config.DEBUG) {
                Objects.toString(builder.params)
                Objects.toString(config)
            }
            try {
                    config?.let {
                        val matched = NExpFilterMatcher.matches(builder.params, it)
                        if (matched) {
                            // Each channel is on when its bit is set in channelCode; for example,
                            // if only the TLog and UT bits are set, dp2 is false.
                            val tLog = (it.channelCode and NExpChannel.TLog.code) > 0
                            val dp2 = (it.channelCode and NExpChannel.DP2.code) > 0
                            val ut = (it.channelCode and NExpChannel.UT.code) > 0
                            NExpMemInfoDecorator(builder).report(tLog, dp2, ut, sampleCount, *interceptors)
                        }
                        Unit
                    } ?: NExpMemInfoDecorator(builder).report(true, true, true, sampleCount, *interceptors)
            } catch (e: Exception) {
                // just catch exception, do not go throw
            }
        }
    }
}
