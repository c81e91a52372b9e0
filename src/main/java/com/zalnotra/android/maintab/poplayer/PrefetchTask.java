/*
 * Background task, posted by the first ExitPopupManager, that reads a prefetch list from
 * OrangeConfig and, when the list is non-empty, hands it to a template downloader to preload those
 * templates.
 */
package com.zalnotra.android.maintab.poplayer;

import android.text.TextUtils;

import com.zalnotra.android.provider.poplayer.XRenderTemplateDownloader;
import com.taobao.orange.OrangeConfig;

final class PrefetchTask implements Runnable {

    @Override
    public final void run() {
        String pre = OrangeConfig.getInstance().getConfig("lazada_android_xrender", "prefetch_list", null);
        if (!TextUtils.isEmpty(pre)) {
            XRenderTemplateDownloader tempDownload = new XRenderTemplateDownloader();
            tempDownload.setDefaultLoader();
            tempDownload.setAutoClear(true);
            tempDownload.preloadTemplates(pre);
        }
        if (ExitPopupManager.defaultCode > 3100) {
        }
    }
}
