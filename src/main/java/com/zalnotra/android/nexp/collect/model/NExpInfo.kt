/*
 * Holds one event record with fixed defaults and a mutable map of extra arguments. The page is
 * empty, the event id is 0xFEB1, and arg2 is the Report source code as text. The class compares
 * and hashes instances field by field and prints args as fastjson JSON. It reads arg1 as an
 * integer through TraceUtils. The config and interceptor getters return null.
 */
package com.zalnotra.android.nexp.collect.model

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.zalnotra.android.nexp.INExpClctConfig
import com.zalnotra.android.nexp.NExpMapBuilder
import com.zalnotra.android.nexp.collect.common.constants.NExpStaticsSrc
import com.zalnotra.android.nexp.utils.TraceUtils

class NExpInfo() {
    /**
     * current page where the event send from, may cannot be filled.
     */
    private val page: String? = ""
    /**
     * This is the same 0xFEB1 value that UtSyncChannel.reportEvent dispatches with.
     */
    private val eventId: Int? = 0xFEB1
    public val arg1: String?= ""
    public val arg2: String? = NExpStaticsSrc.Report.code.toString()
    public val arg3: String? = ""

    /**
     * extra arguments.
     */
    public var args: MutableMap<String, String> = LinkedHashMap()

    public fun getPage(): String {
        // Appending an empty string turns a null page into the text "null" instead of returning
        // null.
        return page + ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (javaClass != other.javaClass) return false

        other as NExpInfo
        // TextUtils.equals treats two nulls as equal but null and empty as different.
        if (!TextUtils.equals(page, other.page)) return false
        if (eventId != other.eventId) return false
        if (!TextUtils.equals(arg1, other.arg1)) return false
        if (!TextUtils.equals(arg2, other.arg2)) return false
        if (!TextUtils.equals(arg3, other.arg3)) return false
        // When the maps are already equal, the per-entry loop is skipped.
        if (args != other.args) {
            if (args.size != other.args.size) return false
            try {
                for (entry in other.args.entries) {
                    val key = entry.key
                    val value = entry.value
                    // A null value matches only if this map also holds the key with a null value.
                    if (value == null) {
                        if (args[key] != null || !args.contains(key)) {
                            return false
                        }
                        continue
                    }

                    if (value != args[key]) {
                        return false
                    }
                }
            } catch (e:Exception) {

            }
        }

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields that equals checks, multiplying by 31 before each one is added.
        var result = page?.hashCode() ?: 0
        result = 31 * result + (eventId ?: 0)
        result = 31 * result + (arg1?.hashCode() ?: 0)
        result = 31 * result + (arg2?.hashCode() ?: 0)
        result = 31 * result + (arg3?.hashCode() ?: 0)
        result = 31 * result + args.hashCode()
        return result
    }

    override fun toString(): String {
        return "NExpInfo(page=$page, eventId=$eventId, arg1=$arg1, " +
                "arg2=$arg2, arg3=$arg3, args=${JSON.toJSONString(args)})"
    }

    public fun getNExpCode(): Int {
        // getNexpTypeCode returns the same parsed arg1 value.
        return TraceUtils.parseIntSafe(arg1)
    }

    public fun getEventId(): Int {
        return try {
            // eventId is a private val fixed at 0xFEB1, so this returns that value unless it is
            // null, which gives -1.
            eventId?.toInt() ?: -0x1
        } catch (e: Exception) {
            -0x2
        }
    }

    public fun getNexpTypeCode(): Int {
        return TraceUtils.parseIntSafe(arg1)
    }

    public fun getClctConfig(): INExpClctConfig?  {
        return null
    }

    public fun getReportChannelInterceptors(): MutableList<NExpMapBuilder.Interceptor>? {
        return null
    }

}
