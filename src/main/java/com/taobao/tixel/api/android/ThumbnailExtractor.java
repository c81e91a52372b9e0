/*
 * Declares a callback that reports progress as a percent with a thumbnail bitmap.
 */
package com.taobao.tixel.api.android;

import android.graphics.Bitmap;

public interface ThumbnailExtractor {
    public interface ProgressListener {
        void onProgress(ThumbnailExtractor extractor, int percent, Bitmap thumbnail);
    }

}
