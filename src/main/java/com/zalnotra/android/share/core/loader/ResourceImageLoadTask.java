/*
 * Decodes the media image's drawable resource into a bitmap and hands it to the base task, which
 * writes it to a cache file.
 */
package com.zalnotra.android.share.core.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.share.analytics.ShareTracker;
import com.zalnotra.android.share.api.media.MediaImage;

public final class ResourceImageLoadTask extends ShareImageLoadTask {
    @Override
    protected final void startLoad(MediaImage mediaImage) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(
                    LazGlobal.application.getResources(),
                    mediaImage.getImageResource());
            if (bitmap != null) {
                execute(bitmap);
                return;
            }
        } catch (Exception e) {
            ShareTracker.trackImageError("RESOURCE", e.getMessage());
        }
        // Reached when decoding yields null or throws, so false is reported at once without
        // starting the background task.
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
