/*
 * Runs when the container finishes initialising web support and decides whether to create the
 * pre-render view, always on the main thread.
 */
package com.zalnotra.android.rocket.performance;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalnotra.android.rocket.interfaces.IRocketWebViewHandle;

final class PreRenderWebViewHandler implements IRocketWebViewHandle.WebViewCallback {
    final PreRenderHelper helper;
    final String url;

    PreRenderWebViewHandler(PreRenderHelper helper, String url) {
        this.helper = helper;
        this.url = url;
    }

    @Override
    public final void onResult() {
        // Creation needs failCount at or below maxFailTime, and either no view or one older than
        // expireTimeMs. For example, with failCount 5, limit 5 and no view, it proceeds; with
        // failCount 6 it stops.
        if (PreRenderHelper.failCount <= this.helper.maxFailTime
                && (SystemClock.elapsedRealtime() - PreRenderHelper.lastCreateTime > PreRenderHelper.expireTimeMs
                || PreRenderHelper.flashWebViewOf(this.helper) == null)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                PreRenderHelper.waitUcCoreAndCreate(this.helper, this.url);
            } else {
                new Handler(Looper.getMainLooper()).post(new PreRenderRetryTask(this));
            }
        }
    }
}
