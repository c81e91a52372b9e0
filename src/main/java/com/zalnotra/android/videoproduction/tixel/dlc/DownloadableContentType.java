/*
 * Integer codes for each kind of downloadable content, used as the item type in cache calls,
 * service calls and runtime ids. Source retention means only lint checks arguments against this
 * list, and nothing enforces it at run time.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 可下载的文件的类型
 */
@IntDef(value = {
        DownloadableContentType.TYPE_FILTER,
        DownloadableContentType.TYPE_STICKER,
        DownloadableContentType.TYPE_FACE,
        DownloadableContentType.TYPE_VIDEO,
        DownloadableContentType.TYPE_MUSIC,
        DownloadableContentType.TYPE_COVER,
        DownloadableContentType.TYPE_SOCIAL_TEMPLATE
})
@Retention(RetentionPolicy.SOURCE)
public @interface DownloadableContentType {

    int TYPE_FILTER = 1;
    int TYPE_STICKER = 2;
    int TYPE_FACE = 5;
    int TYPE_VIDEO = 6;
    int TYPE_MUSIC = 7;
    int TYPE_COVER = 1000 + 1;
    int TYPE_SOCIAL_TEMPLATE = 13;

}
