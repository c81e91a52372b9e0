/*
 * Feeds Lottie the image bitmaps that were unzipped into an entity, looked up by each asset's file
 * name.
 */
package com.zalnotra.android.lottie;

import android.graphics.Bitmap;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

final class EntryImageDelegate implements ImageAssetDelegate {
    final LazLottieDataEntity entity;

    EntryImageDelegate(LazLottieDataEntity entity) {
        this.entity = entity;
    }

    @Override
    public final Bitmap fetchBitmap(LottieImageAsset asset) {
        Bitmap b = this.entity.getImage(asset.getFileName());
        if (b == null) {
            AppLogger.logWarning("LazLottieInfo",
                    UtTrackHelper.newBuilder("$$ImageAssetDelegate :").append(asset.getFileName()).append(" is null").toString());
            return null;
        }

        // A missing image is logged and returned as null. Otherwise Lottie gets a mutable copy in
        // the same config, not the instance held by the entity, which the memory cache may also
        // hold.
        return b.copy(b.getConfig(), true);
    }
}
