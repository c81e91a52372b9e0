/*
 * Pairs resolved addresses with a reason; success depends only on the reason being DohDefault, not
 * the list.
 */
package com.zalnotra.android.phenix.dns.doh.response

import com.zalnotra.android.phenix.dns.doh.LazDohDowngrade
import java.net.InetAddress

data class LazDohResponse(var list: List<InetAddress>?, var failReason: LazDohDowngrade) {
    fun isSuccessful(): Boolean {
        return failReason == LazDohDowngrade.DohDefault
    }
}
