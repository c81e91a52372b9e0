/*
 * Delivery channels with one bit each (1, 2, 4), so codes can be OR-ed together: TLog plus DP2
 * gives 5.
 */
package com.zalnotra.android.nexp.collect.common.constants

//渠道枚举
enum class NExpChannel(val code: Int) {
    TLog(1),
    UT(1 shl 1),
    DP2(1 shl 2),
}
