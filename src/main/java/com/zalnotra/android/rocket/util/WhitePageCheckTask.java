/*
 * Classifies a captured bitmap as a white page or a normal one and reports the result. The colour
 * histogram from RocketScreenUtil.countPixelColors gives the most frequent colour. If that
 * colour's share of all pixels exceeds RocketScreenUtil.getWhitePagePrecent, the callback gets
 * STATUS_WHITE and the bitmap is uploaded as screen type "1"; otherwise the callback gets
 * STATUS_NORMAL. The task writes the static checking and detecting flags of RocketScreenUtil. A
 * failure reports STATUS_CHECK_ERROR and uploads the bitmap as type "4".
 */
package com.zalnotra.android.rocket.util;

import android.graphics.Bitmap;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.netspeed.network.ErrorReporter;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.rocket.util.RocketScreenUtil.StatusCallback;
import com.zalnotra.android.rocket.util.RocketScreenUtil.WhitePageData;
import com.zalnotra.android.rocket.util.RocketScreenUtil.WhitePageStatus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class WhitePageCheckTask implements Runnable {
    final Bitmap bitmap;
    final long startTime;
    final StatusCallback callback;
    final WhitePageData pageData;

    WhitePageCheckTask(Bitmap bitmap, long startTime, StatusCallback callback, WhitePageData pageData) {
        this.bitmap = bitmap;
        this.startTime = startTime;
        this.callback = callback;
        this.pageData = pageData;
    }

    @Override
    public final void run() {
        try {
            // A null bitmap reports nothing; only the closing log line runs.
            if (bitmap != null) {
                //  实现原理：获取绘制到canvas的图片，统计每种颜色的像素数目，
                //  当数目最多的颜色占比超过阈值时判定为白屏。
                int totalPixels = bitmap.getWidth() * bitmap.getHeight();
                AppLogger.log("RocketScreenUtil", "图片获取完成=" + System.currentTimeMillis());

                HashMap<Integer, Integer> colorCountMap = RocketScreenUtil.countPixelColors(bitmap);

                AppLogger.log("RocketScreenUtil", "解析完成=" + (System.currentTimeMillis() - startTime));

                //最多颜色的像素数目
                int maxPixelsCount = 0;
                //最多的颜色值
                int maxColor = 0;

                Iterator<Map.Entry<Integer, Integer>> it = colorCountMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, Integer> entry = it.next();
                    //保存总数目最大值即最多颜色的颜色值
                    if (entry.getValue() > maxPixelsCount) {
                        maxPixelsCount = entry.getValue();
                        maxColor = entry.getKey();
                    }
                }

                //最大颜色像素占比
                float maxPixelsPrecent = (float) maxPixelsCount / (float) totalPixels;
                if (maxPixelsPrecent > RocketScreenUtil.getWhitePagePrecent()) {
                    // checking records the last verdict, and the closing log line reports it.
                    RocketScreenUtil.checking = true;
                    callback.onStatus(pageData, WhitePageStatus.STATUS_WHITE, 0);
                    ScreenDetectUploadManager uploadManager = ScreenDetectUploadManager.getInstance();
                    ScreenDetectUploadManager.Data data = new ScreenDetectUploadManager.Data();
                    data.originalUrl = pageData.url;
                    data.detectTime = pageData.detectTime;
                    data.screenType = "1";
                    uploadManager.upload(bitmap, data);
                } else {
                    RocketScreenUtil.checking = false;
                    callback.onStatus(pageData, WhitePageStatus.STATUS_NORMAL, 0);
                }
                // Cleared on both verdicts and also in the catch block.
                RocketScreenUtil.detecting = false;
                AppLogger.log("RocketScreenUtil", "最大颜色像素数目=" + maxPixelsCount + " 最大的颜色为=" + maxColor + " 16进制=" + RocketScreenUtil.colorToHex(maxColor) + " 占比为=" + maxPixelsPrecent);

                // If the container is gone, a second STATUS_NORMAL follows the verdict, with
                // detectTime set to "0".
                if (RocketScreenUtil.containerDestroyed) {
                    pageData.detectTime = "0";
                    callback.onStatus(pageData, WhitePageStatus.STATUS_NORMAL, 0);
                }
            }
        } catch (Exception e) {
            // The error path leaves checking unchanged, so the closing log shows the previous
            // verdict.
            RocketScreenUtil.detecting = false;
            e.getMessage();
            callback.onStatus(pageData, WhitePageStatus.STATUS_CHECK_ERROR, 2);
            AppLogger.log("RocketScreenUtil",
                    UtTrackHelper.startBuilder("isWhitePage getError=").append(e.toString()).toString());
            ScreenDetectUploadManager uploadManager = ScreenDetectUploadManager.getInstance();
            ScreenDetectUploadManager.Data data = new ScreenDetectUploadManager.Data();
            data.originalUrl = pageData.url;
            data.detectTime = pageData.detectTime;
            data.screenType = "4";
            uploadManager.upload(bitmap, data);
        }
        // Runs after every path, including a null bitmap.
        ErrorReporter.appendAndLog(UtTrackHelper.startBuilder("isWhitePage ="), RocketScreenUtil.checking,
                "RocketScreenUtil");
    }
}
