/*
 * Web init callback whose initSuccessful runs the static afterInit step of the web init class in
 * the local path; EmptyWebInitListener is the same callback with an empty body.
 */
package com.zalnotra.android.launcher;

import com.android.alibaba.ip.B;
import com.zalnotra.android.lazadarocket.LazadaWebInit;

/**
 * WebView init callback.
 */
public final class WebInitListener implements LazadaWebInit.WebInitCallback {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    WebInitListener() {
    }

    @Override
    public final void initSuccessful() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40803)) {
            LazadaWebInit.afterInit();
            return;
        }
        ipChange.b(40803, new Object[]{this});
    }
}
