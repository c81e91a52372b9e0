/*
 * Makes sure the share's main image is loaded, picking one loader by the source the image carries.
 * process stores the image and listener; a null or already valid image finishes at once with TRUE,
 * otherwise the chosen loader reports through a SingleImageLoadCallback. cancelLoad clears the
 * listener, cancels the loader and drops the image, so a later load result is not reported.
 */
package com.zalnotra.android.share.core.task;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.loader.FileImageLoadTask;
import com.zalnotra.android.share.core.loader.PhenixImageLoadTask;
import com.zalnotra.android.share.core.loader.ResourceImageLoadTask;
import com.zalnotra.android.share.core.loader.ShareImageLoadTask;
import com.zalnotra.android.share.utils.ShareUtils;

public final class SingleImageProcessor implements ShareProcessor {
    private ShareImageLoadTask loader;
    private MediaImage image;
    /**
     * Package-private so SingleImageLoadCallback can read it when a load ends.
     */
    ProcessorListener listener;

    public final void cancelLoad() {
        this.listener = null;
        // Exceptions from cancel are ignored so the fields below are still cleared.
        try {
            if (this.loader != null) {
                this.loader.cancel(true);
            }
        } catch (Exception e) {
        }
        this.loader = null;
        this.image = null;
    }

    /** Same as getImage: the image being loaded. */
    public final MediaImage getImage2() {
        return getImage();
    }

    public final MediaImage getImage() {
        return this.image;
    }


    @Override
    public final int getTaskId() {
        return 2;
    }


    @Override
    public final boolean isBlock() {
        return true;
    }


    @Override
    public final void process(Object data, ProcessorListener listener) {
        ShareRequest shareRequest = (ShareRequest) data;
        ShareInfo inData = shareRequest.getShareInfo();
        MediaImage image = inData.getImage();
        this.image = image;
        this.listener = listener;
        // A null image counts as nothing to load and reports TRUE.
        if ((image == null) || (image.isValidImage())) {
            if (this.listener != null) {
                this.listener.onProcessFinished(this, Boolean.TRUE);
            }
        } else {
            SingleImageLoadCallback callback = new SingleImageLoadCallback(this);
            // Sources are tried in a fixed order: local file, bitmap, URL, resource id above zero,
            // then a non-empty byte array, and the first one present wins; an image with both a
            // URL and a resource id goes to PhenixImageLoadTask.
            if (image.getLocalImageFile() != null) {
                this.loader = new FileImageLoadTask();
                this.loader.load(image, callback);
            } else {
                if (image.getImageBitmap() != null) {
                    loader = new ShareImageLoadTask();
                    this.loader.load(image, callback);
                } else {
                    if (!ShareUtils.isEmpty(image.getImageUrl())) {
                        this.loader = new PhenixImageLoadTask();
                        this.loader.load(image, callback);
                    } else {
                        if (image.getImageResource() > 0) {
                            this.loader = new ResourceImageLoadTask();
                            this.loader.load(image, callback);
                        } else {
                            if ((image.getImageByte() != null) && (image.getImageByte().length > 0)) {
                                this.loader = new ResourceImageLoadTask();
                                this.loader.load(image, callback);
                            } else if (this.listener != null) {
                                this.listener.onProcessFinished(this, Boolean.FALSE);
                            }
                        }
                    }
                }
            }
        }
    }

}
