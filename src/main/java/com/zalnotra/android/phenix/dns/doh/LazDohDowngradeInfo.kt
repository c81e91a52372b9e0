/*
 * Tracks one host's downgrade flag, last downgrade time and failure count; equality compares only
 * host.
 */
package com.zalnotra.android.phenix.dns.doh

data class LazDohDowngradeInfo(val host: String?) {
    // 是否已经被降级
    @JvmField
    var state: Boolean = false

    // 降级时间错
    @JvmField
    var lastDowngradeTimeStamp: Long = 0L

    // 降级失败次数
    @JvmField
    var failCount: Int = 0
}
