/*
 * Runs interceptors in order by index: proceed gives the interceptor at the current index a chain
 * one step further on, with the same list, request and config.
 */
package com.zalnotra.android.phenix.dns.doh.interceptor

import com.zalnotra.android.phenix.dns.cfg.LazOKhttpDohCfg
import com.zalnotra.android.phenix.dns.doh.request.LazDohRequest
import com.zalnotra.android.phenix.dns.doh.response.LazDohResponse

class LazDohChainImpl(
    var interceptors: List<DohInterceptor?>,
    var index: Int,
    var req: LazDohRequest?,
    var cfg: LazOKhttpDohCfg?
) {
    fun proceed(dohRequest: LazDohRequest): LazDohResponse? {
        // The next chain link carries this chain's request, not the given one
        val next = LazDohChainImpl(interceptors, index + 1, req, cfg)
        // Index must be within the list or this throws; a null entry yields a null response.
        val interceptor = interceptors[index]
        return interceptor?.intercept(next, cfg)
    }

    fun getRequest(): LazDohRequest? {
        return req
    }
}
