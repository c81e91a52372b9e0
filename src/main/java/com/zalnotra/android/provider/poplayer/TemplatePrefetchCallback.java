/*
 * Receives the result of a template prefetch request and stores the downloaded bytes in the disk
 * cache under cacheKey. onSuccess passes the response stream to a_2.a. When the returned byte
 * array is non-null, it writes the array with cache.put and hands the "XRenderPreFetchSuccess" tag
 * and the downloader's tracking params to PopLayerLog.d. Every outcome, including onError, a null
 * stream and a swallowed exception, ends in downloader.clearDiskCache().
 */
package com.zalnotra.android.provider.poplayer;

import com.zalnotra.android.lottie.ILazLottieDiskCache;
import com.zalnotra.android.lottie.network.LazLottieRequestBuilder;
import com.zalnotra.android.lottie.network.LazResponseData;

import java.io.InputStream;

final class TemplatePrefetchCallback implements LazLottieRequestBuilder.RequestCallback {

    TemplatePrefetchCallback(XRenderTemplateDownloader downloader, ILazLottieDiskCache cache, String cacheKey) {
        this.downloader = downloader;
        this.cache = cache;
        this.cacheKey = cacheKey;
    }

    final XRenderTemplateDownloader downloader;
    final ILazLottieDiskCache cache;
    final String cacheKey;

    @Override
    public final void onSuccess(LazResponseData res) {
        InputStream stream = res.inputStream;
        if (stream != null) {
            try {
                byte[] bytes = com.taobao.monitor.olympic.plugins.wakelock.a_2.a(stream);
                if (bytes != null) {
                    cache.put(cacheKey, bytes);
                    PopLayerLog.d("XRenderPreFetchSuccess", XRenderTemplateDownloader.trackParams(downloader));
                }
            } catch (Exception e) {
            } finally {
                // res is closed only on this non-null-stream path; the finally block runs even
                // when reading or caching throws.
                res.close();
                downloader.clearDiskCache();
            }
        } else {
            downloader.clearDiskCache();
        }
    }

    @Override
    public final void onError(Exception e) {
        downloader.clearDiskCache();
    }

}
