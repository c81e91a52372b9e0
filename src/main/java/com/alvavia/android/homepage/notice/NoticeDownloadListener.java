/*
 * Receives Downloader callbacks for a notice's assets. Errors and progress are only logged. When
 * the video of a video notice finishes downloading, it fills in the pending material, marks it
 * synced and saves it through the loader.
 */
package com.alvavia.android.homepage.notice;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.taobao.downloader.request.DownloadListener;

final class NoticeDownloadListener implements DownloadListener {
    final NoticeHandlerLoader loader;
    final AriseNoticeBean bean;
    final NoticeMaterial material;

    NoticeDownloadListener(AriseNoticeBean bean, NoticeHandlerLoader loader, NoticeMaterial material) {
        this.loader = loader;
        this.bean = bean;
        this.material = material;
    }

    @Override
    public final void onDownloadError(String url, int code, String message) {
        AppLogger.info("NoticeHandlerLoader", "onDownloadError-> " + url + " ,s1: " + message);
    }

    @Override
    public final void onDownloadFinish(String url, String localPath) {
        AppLogger.info("NoticeHandlerLoader", "onDownloadFinish-> " + url + " ,localPath: " + localPath);
        // Image notices are ignored here, because their download request holds no items and
        // ImageSyncListener syncs them instead.
        if (loader.isVideoNotice(bean)) {
            // a video notice may come without a cover image
            if (!TextUtils.equals(bean.imgUrl, url) && bean.videoUrl.equals(url)) {
                // Example: imgUrl a.jpg and videoUrl v.mp4. Finishing v.mp4 passes both checks,
                // but a url equal to imgUrl fails the first check.
                material.localVideoPath = localPath;
                material.localImgPath = bean.imgUrl;
                material.isSynced = true;
                loader.saveMaterial(material);
            }
        }
    }

    @Override
    public final void onDownloadProgress(int pct) {
        AppLogger.info("NoticeHandlerLoader", "onDownloadProgress-> " + pct);
    }

    @Override
    public final void onFinish(boolean success) {
    }
}
