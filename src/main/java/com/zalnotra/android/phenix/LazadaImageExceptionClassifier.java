/*
 * Sorts load failures by exact type. a, b, c and d test whether the throwable is an instance of
 * the loader's SSL, unknown, unknown-host or socket-timeout exception, in that order, so a null
 * throwable yields false.
 */
package com.zalnotra.android.phenix;

import com.taobao.phenix.compat.stat.b_2;

public final class LazadaImageExceptionClassifier implements b_2 {
    public final boolean a(Throwable th) {
        return th instanceof LazadaOKHttp3Loader.LazSSLException;
    }

    public final boolean b(Throwable th) {
        return th instanceof LazadaOKHttp3Loader.LazUnknownException;
    }

    public final boolean c(Throwable th) {
        return th instanceof LazadaOKHttp3Loader.LazUnknownHostException;
    }

    public final boolean d(Throwable th) {
        return th instanceof LazadaOKHttp3Loader.LazSocketTimeoutException;
    }
}
