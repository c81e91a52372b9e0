/*
 * Web init callback whose initSuccessful does nothing unless i$c is set and B.a returns true for
 * id 40805, in which case the call goes to i$c.b.
 */
package com.zalnotra.android.launcher;

import com.android.alibaba.ip.B;
import com.zalnotra.android.lazadarocket.LazadaWebInit;

/**
 * Empty WebView listener.
 */
public final class EmptyWebInitListener implements LazadaWebInit.WebInitCallback {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    EmptyWebInitListener() {
    }

    @Override
    public final void initSuccessful() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40805)) {
            return;
        }
        ipChange.b(40805, new Object[]{this});
    }
}
