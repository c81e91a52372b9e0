/*
 * Callback type through which a list of ImageInfo results is delivered at once.
 */
package com.taobao.message.opensdk.media.image;

import java.util.List;

public interface ImageListCallbacks {
    public interface ImageListCallback {
        void onImageInfoList(List<ImageInfo> list);
    }
}
