package com.zalnotra.android.nexp.collect.common.sync.interceptor

import com.zalnotra.android.nexp.NExpMapBuilder
import com.zalnotra.android.nexp.collect.common.constants.NExpChannel
import com.zalnotra.android.nexp.utils.TraceUtils

/**
 * used for some specific channel who has length limitation,
 * if the whole content exceeds the limit, code will try to shorten the larger field values.
 *
 * like upload 10k,while limitation is 8k, here will try to shorten the larger value.
 *
 **/
open class NExpContentLenInterceptor(
    /**
     * source that created this interceptor.
     */

    var invokeSrc: String?,

    /**
     * max count of character which success to sync for specific channel.
     */
    var maxCharCount: Int
) : NExpMapBuilder.Interceptor {

    // orders entries by value length, longest first.
    private fun compareByValueLength(a: Map.Entry<*, *>, b: Map.Entry<*, *>): Int {
        val aLen = (a.value as String?)?.length ?: 0
        val bLen = (b.value as String?)?.length ?: 0
        // Negative when b is shorter, so the sort places longer values first; a null value counts
        // as length 0.
        return bLen - aLen
    }

    override fun accept(channel: NExpChannel?, map: MutableMap<String?, String?>?): Boolean {
        try {
            if (map != null &&
                maxCharCount >= 0) {

                // A zero limit admits nothing, so the map is emptied; a negative limit leaves the
                // map untouched.
                if (maxCharCount == 0) {
                    map.clear()
                    return false
                }

                // handle null or empty value.
                map.values.removeAll(listOf(null, ""))

                // Only maps over the limit are trimmed, longest value first, until the estimate
                // fits or every entry has been visited.
                if (TraceUtils.estimateMapLength(map) > maxCharCount) {
                    // try to shorten the larger field value.
                    // try to remove "" or null value firstly.
                    // then sort the map with value length,
                    // and try to remove from larger one.
                    val entries = map.entries.sortedWith(Comparator { e1, e2 -> compareByValueLength(e1, e2) })
                    // entries is a sorted snapshot; removed keys stay in it but are still visited
                    // once each.
                    var handledCnt = 0
                    while (TraceUtils.estimateMapLength(map) > maxCharCount
                        && handledCnt < entries.size) {

                        // A non-String value makes the cast throw; that entry is skipped and the
                        // loop moves on.
                        try {
                            val curSize = TraceUtils.estimateMapLength(map)
                            val curValueCount = (entries[handledCnt].value as String?)?.length ?: 0

                            // Example: size 10000, limit 8000, value length 3000; the 2000 over
                            // the limit fits inside it, so the value is cut to 1000 characters.
                            if (curValueCount > curSize - maxCharCount) {
                                // if current string value can solve the problem.
                                (entries[handledCnt].value as String?)?.let {
                                    // Kept length is what remains of the value after dropping
                                    // exactly the excess.
                                    val subCount = curValueCount - (curSize - maxCharCount)
                                    if (subCount in 0..it.length) {
                                        map[entries[handledCnt].key] =
                                            it.substring(
                                                0,
                                                curValueCount - (curSize - maxCharCount)
                                            )
                                    }
                                }
                            } else {
                                // try to remove the field.
                                map.remove(entries[handledCnt].key)
                            }
                        } catch (e: Exception) {
                        }
                        handledCnt ++
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Always returns false, including after clearing or trimming the map.
        return false
    }

    override fun getTag(): String {
        return "NExpContLenIntcpt"
    }

}
