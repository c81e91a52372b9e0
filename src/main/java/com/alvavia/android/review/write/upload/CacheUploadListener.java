/*
 * Upload listener that stores each finished upload's hosted URL in the shared ImageUploadCache,
 * keyed by the local path it was built with.
 */
package com.alvavia.android.review.write.upload;

import com.alvavia.android.review.utils.ReviewUtils;

final class CacheUploadListener extends UploadDataSource.UploadListener {

    @Override
    public final void onUploaded(String path, String url) {
        int i = ReviewUtils.defaultValue;
        ImageUploadCache.getInstance().cacheUploadedUrl(path, url);
    }

    CacheUploadListener(String path) {
        super(path);
    }
}
