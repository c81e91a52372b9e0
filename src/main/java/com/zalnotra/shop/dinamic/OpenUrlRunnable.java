/*
 * Deferred navigation that opens the stored URL with the runtime context's Context; the event
 * handler hands it to the login helper as the action to run.
 */
package com.zalnotra.shop.dinamic;

import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DXRuntimeContext;

final class OpenUrlRunnable implements Runnable {
    final DXRuntimeContext runtimeContext;
    final String url;

    OpenUrlRunnable(DXRuntimeContext dXRuntimeContext, String url) {
        this.runtimeContext = dXRuntimeContext;
        this.url = url;
    }

    @Override
    public final void run() {
        Dragon.fromUrl(runtimeContext.getContext(), url).start();
    }
}
