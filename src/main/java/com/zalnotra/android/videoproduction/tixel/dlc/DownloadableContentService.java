/*
 * Declares the asynchronous lookups the catalog's nodes rely on: category lists, metadata lists,
 * item details, music data and poster bitmaps. Each arrives as a Single, which nodes subscribe to
 * from their load methods. ItemContentNode uses getContentDetail, MusicCategoryDirectory uses
 * getMusicCategoryList, MusicDirectory uses getMusicMetadataList and ItemMusicNode uses
 * getMusicDetail.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import android.graphics.Bitmap;

import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentCategory;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentDetail;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentMetadata;
import com.zalnotra.android.videoproduction.tixel.dlc.data.CoverContentMetadata;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicCategory;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicDetail;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicMetadata;

import io.reactivex.Single;

import java.lang.ref.SoftReference;
import java.util.List;

public interface DownloadableContentService {

    /**
     * Version numbers passed through to the lookups; the catalog builds its sticker directories
     * with version 2 and its filter directory with version 1.
     */
    public static final int STICKER_VERSION_1 = 1, STICKER_VERSION_2 = 2, STICKER_VERSION_3 = 3;

    /**
     * The bitmap is only softly held, so it can be cleared under memory pressure and callers must
     * handle get returning null.
     */
    Single<SoftReference<Bitmap>> getBitmapRef(String url, int maxSize);

    /**
     * The argument order differs from getContentMetadataList: version comes before channelCode
     * here and after it there.
     */
    Single<ContentCategory[]> getCategoryList(@DownloadableContentType int itemType, int version, int channelCode);

    Single<ContentDetail> getContentDetail(String tid);

    Single<ContentMetadata[]> getContentMetadataList(@DownloadableContentType int itemType, int channelCode, int version, String category);

    Single<List<ContentMetadata>> getContentMetadataList(long channelCode, int version, long type);

    Single<CoverContentMetadata[]> getCoverContentList(String path, long channel);

    Single<MusicCategory[]> getMusicCategoryList(int channelCode);

    Single<MusicDetail> getMusicDetail(String musicId, int channelCode);

    Single<MusicMetadata[]> getMusicMetadataList(int musicChannel, int categoryTag);
}
