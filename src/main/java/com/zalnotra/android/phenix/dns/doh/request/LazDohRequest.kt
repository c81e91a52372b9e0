/*
 * Carries a host to resolve; start time and parse info are outside equality.
 */
package com.zalnotra.android.phenix.dns.doh.request

import com.zalnotra.android.phenix.dns.doh.LazDnsParseActionInfo

data class LazDohRequest(var host: String?) {
    var funStartTimeStamp: Long? = 0L

    var parseActionInfo: LazDnsParseActionInfo? = null
}
