/*
 * Fetches MediaStore mini thumbnails in the background for a given list and stops early when
 * cancelled. Entries whose thumbnail is missing or recycled are looked up by videoId. Each result
 * is published as a progress pair: the list index as a string, then the bitmap, which is null when
 * the lookup failed. The task itself returns null.
 */
package com.zalnotra.android.videoproduction.features.album;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.List;

public class LocalVideoThumbnailTask extends AsyncTask<Void, Object, String> {
    private static final String TAG = "LocalVideoThumbnailTask";
    ContentResolver mContentResolver;
    private final List<VideoInfo> videoInfos;

    private static final String[] VIDEO_PATH_PROJECTION = {
            MediaStore.Video.Thumbnails.DATA,
            MediaStore.Video.Thumbnails.VIDEO_ID,
    };
    private static final String VIDEO_THUMBNAIL_PATH_SELECTION = "kind = 1 AND video_id = ?";

    public LocalVideoThumbnailTask(Context context, List<VideoInfo> videoInfos) {
        this.videoInfos = videoInfos;
        mContentResolver = context.getContentResolver();
    }

    private Bitmap getThumbnail(ContentResolver contentResolver, long videoId) {
        return MediaStore.Video.Thumbnails.getThumbnail(
                contentResolver, videoId,
                MediaStore.Video.Thumbnails.MINI_KIND, null
        );
    }

    /**
     * Any failure during the lookup becomes null, so one bad video does not end the loop.
     */
    private Bitmap getThumbnailNoThrow(ContentResolver contentResolver, long videoId) {
        try {
            return getThumbnail(contentResolver, videoId);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        for (int ix = 0; ix < videoInfos.size() && !isCancelled(); ix++) {
            VideoInfo videoInfo = videoInfos.get(ix);
            if (videoInfo.getThumbnails() == null || videoInfo.getThumbnails().isRecycled()) {
                Bitmap bitmap = getThumbnailNoThrow(mContentResolver, videoInfo.videoId);
                publishProgress(String.valueOf(ix), bitmap);
            }
        }
        return null;
    }
}
