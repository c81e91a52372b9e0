package com.zalnotra.android.phenix.dns.doh.interceptor;

import com.zalnotra.android.phenix.dns.cfg.LazOKhttpDohCfg;
import com.zalnotra.android.phenix.dns.doh.response.LazDohResponse;

public interface DohInterceptor {
    /** Handles the chain's request, or passes it on with chain.proceed; null means no answer. */
    LazDohResponse intercept(LazDohChainImpl chain, LazOKhttpDohCfg cfg) throws java.net.UnknownHostException;
}
