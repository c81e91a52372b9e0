/*
 * Callback type through which a single ImageInfo result is delivered.
 */
package com.taobao.message.opensdk.media.image;

public interface ImageInfoCallbacks {
    public interface ImageInfoCallback {
        void onImageInfo(ImageInfo info);
    }
}
