/*
 * Small shared helpers: building a random trace id that includes the device utdid, roughly
 * estimating a map's serialised length, and parsing an int with a sentinel value on failure.
 */
package com.zalnotra.android.nexp.utils

import android.text.TextUtils
import com.zalnotra.android.common.LazGlobal
import com.taobao.orange.util.c_2
import com.ut.device.UTDevice
import java.util.UUID

object TraceUtils {
    private const val CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

    /**
     * 生成traceID
     */
    @JvmStatic
    fun generateTraceId(): String? {
        val appName = UTDevice.getUtdid(LazGlobal.application)
        val nanoTimeStr = StringBuffer()
        val uuid = UUID.randomUUID().toString().replace("-", "")
        // The UUID without dashes has 32 hex characters, read here as 8 groups of 4. Each group is
        // a value from 0 to 65535 and is reduced modulo 62, the alphabet length, to pick one
        // character. For example, "00ff" is 255, and 255 % 62 = 7 gives '7'.
        for (i in 0..7) {
            val str = uuid.substring(i * 4, i * 4 + 4)
            val x = str.toInt(16)
            nanoTimeStr.append(CHARS[x % 0x3E])
        }
        val nanoTime = nanoTimeStr.toString()
        // The timestamp, the 8 random characters and the utdid are joined with underscores as the
        // input to c_2.a.
        val beaconID = String.format("%d_%s_%s", System.currentTimeMillis(), nanoTime, appName)
        var md5Encoded = c_2.a(beaconID)
        // If c_2.a returns empty, the fallback id is the timestamp and random characters only,
        // without the utdid.
        if (TextUtils.isEmpty(md5Encoded)) {
            md5Encoded = String.format("%d_%s", System.currentTimeMillis(), nanoTime)
        }
        return md5Encoded
    }

    /**
     * 粗略估算 map 的键值长度（string）
     */
    @JvmStatic
    fun <K, V> estimateMapLength(map: Map<K, V?>?): Int {
        // A null map gives 0. Each entry adds the lengths of its key and value strings, where null
        // counts as 0, plus 4. For example, {"a": "bc"} gives 1 + 2 + 4 = 7.
        if (map == null) return 0

        var length = 0

        map.entries.forEach {
            length += it.key?.toString()?.length ?: 0
            length += it.value?.toString()?.length ?: 0
            length += 4 // [':',',','[',']']
        }

        return length
    }

    /**
     * 尝试把字符串转int,若失败则返回 Int.MIN_VALUE
     */
    @JvmStatic
    fun parseIntSafe(text: String?): Int {
        // Null, empty or whitespace-only text gives Int.MIN_VALUE, so callers cannot tell a
        // failure from a real "-2147483648".
        if (text.isNullOrBlank()) return Int.MIN_VALUE

        return try {
            text.toInt()
        } catch (e: Exception) {
            Int.MIN_VALUE
        }
    }

}
