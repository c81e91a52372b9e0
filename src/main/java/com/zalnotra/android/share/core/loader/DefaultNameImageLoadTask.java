/*
 * Names the cached image without using its URL, by passing null to generateFileName.
 */
package com.zalnotra.android.share.core.loader;

import com.zalnotra.android.share.utils.ShareImageUtils;

public final class DefaultNameImageLoadTask extends ShareImageLoadTask {
    @Override
    protected final String getImageFileName() {
        return ShareImageUtils.generateFileName(null);
    }
}
