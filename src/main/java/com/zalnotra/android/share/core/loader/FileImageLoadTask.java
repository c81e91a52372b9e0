/*
 * Prepares an image that already exists as a local file for sharing. A file outside the media
 * image's download directory is decoded and handed to the base task's background write. Otherwise,
 * or when decoding yields no bitmap, the file itself is wrapped in a FileProvider URI and the
 * callback is told of success at once.
 */
package com.zalnotra.android.share.core.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.share.analytics.ShareTracker;
import com.zalnotra.android.share.api.ShareFileProvider;
import com.zalnotra.android.share.api.media.MediaImage;

public final class FileImageLoadTask extends ShareImageLoadTask {
    @Override
    protected final void startLoad(MediaImage mediaImage) {
        try {
            // With no download directory set, needDecode is false and the file is shared from
            // where it lies.
            boolean needDecode = mediaImage.getDownloadDir() != null
                    && !mediaImage.getLocalImageFile().getPath().contains(mediaImage.getDownloadDir());

            if (needDecode) {
                // the file lies outside the download dir: decode it and write it again there
                Bitmap bitmap = BitmapFactory.decodeFile(mediaImage.getLocalImageFile().getPath());
                // A null bitmap falls through to sharing the original file instead of failing.
                if (bitmap != null) {
                    execute(bitmap);
                    return;
                }
            }

            long start = System.currentTimeMillis();
            Uri uri = FileProvider.getUriForFile(
                    LazGlobal.application,
                    LazGlobal.application.getPackageName() + ShareFileProvider.AUTHORITIES,
                    mediaImage.getLocalImageFile());
            mediaImage.setLocalImageUri(uri);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("SHARE_SDK","decode file cast: " + (System.currentTimeMillis() - start));
            if (callback != null) {
                callback.onResult(true);
            }
        } catch (Exception e) {
            // Any exception is tracked under FILE and reported to the callback as false.
            ShareTracker.trackImageError("FILE", e.getMessage());
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }
}
