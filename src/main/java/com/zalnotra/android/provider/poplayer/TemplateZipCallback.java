/*
 * Handles the response of a zipped template download and reports the outcome to a TemplateCallback
 * through the downloader. onSuccess passes the stream to a_2.a, wraps the returned bytes in a
 * ZipInputStream and stores readJsonFromZip's result in downloader.templateString. A non-empty
 * template saves the raw zip bytes via saveToDiskCache and then calls deliverTemplate. A null
 * stream, null bytes, an empty template, an exception or onError calls notifyEmpty instead.
 */
package com.zalnotra.android.provider.poplayer;

import android.text.TextUtils;

import com.zalnotra.android.lottie.network.LazLottieRequestBuilder;
import com.zalnotra.android.lottie.network.LazResponseData;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

final class TemplateZipCallback implements LazLottieRequestBuilder.RequestCallback {

    TemplateZipCallback(XRenderTemplateDownloader downloader, XRenderTemplateDownloader.TemplateCallback listener) {
        this.downloader = downloader;
        this.listener = listener;
    }

    final XRenderTemplateDownloader downloader;
    final XRenderTemplateDownloader.TemplateCallback listener;

    @Override
    public final void onSuccess(LazResponseData res) {
        InputStream stream = res.inputStream;
        if (stream == null) {
            downloader.notifyEmpty(listener);
            PopLayerLog.d("XRenderFetchFail", XRenderTemplateDownloader.trackParams(downloader));
        } else {
            ZipInputStream zin = null;
            try {
                byte[] bytes = com.taobao.monitor.olympic.plugins.wakelock.a_2.a(stream);
                if (bytes == null) {
                    downloader.notifyEmpty(listener);
                    PopLayerLog.d("XRenderFetchFail", XRenderTemplateDownloader.trackParams(downloader));
                } else {
                    zin = new ZipInputStream(new ByteArrayInputStream(bytes));
                    // templateString is written on the shared downloader before either notifyEmpty
                    // or deliverTemplate runs.
                    downloader.templateString = downloader.readJsonFromZip(zin);
                    if (TextUtils.isEmpty(downloader.templateString)) {
                        downloader.notifyEmpty(listener);
                    } else {
                        // The zip bytes, not the extracted JSON, go to the disk cache, and only
                        // once a non-empty template has been read.
                        XRenderTemplateDownloader.saveToDiskCache(downloader, bytes);
                        downloader.deliverTemplate(listener);
                    }
                    // This tag is also passed when the extracted template was empty and
                    // notifyEmpty was called.
                    PopLayerLog.d("XRenderFetchSuccess", XRenderTemplateDownloader.trackParams(downloader));
                }
            } catch (Exception e) {
                downloader.notifyEmpty(listener);
                PopLayerLog.d("XRenderFetchFail", XRenderTemplateDownloader.trackParams(downloader));
            } finally {
                // zin is still null when bytes were null or reading the stream threw, and
                // closeStream receives it either way; res is closed on every non-null-stream path.
                XRenderTemplateDownloader.closeStream(downloader, zin);
                res.close();
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        downloader.notifyEmpty(listener);
        PopLayerLog.d("XRenderFetchFail", XRenderTemplateDownloader.trackParams(downloader));
    }

}
