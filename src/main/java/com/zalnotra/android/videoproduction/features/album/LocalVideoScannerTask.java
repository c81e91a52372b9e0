/*
 * Scans one page of external-storage videos from the media store, newest first, and turns each row
 * into a VideoInfo in the background. doInBackground queries limitNum rows at offset limitNum *
 * page, then walks the cursor and passes each row to addVideo. addVideo builds the VideoInfo,
 * publishes it as progress and collects it. An empty page returns null, which AlbumViewModel reads
 * as the end of paging. getVideoInfoExtend is a separate static helper that fills rotation and
 * aspect class for a given VideoInfo.
 */
package com.zalnotra.android.videoproduction.features.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.zalnotra.android.videoproduction.features.clip.GetLocalVideoInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LocalVideoScannerTask extends AsyncTask<Void, VideoInfo, List<VideoInfo>> {

    private static final String TAG = "LocalVideoScannerTask";
    private static final String MIME_TYPE_MP4 = "video/mp4";
    private TimeComparator mTimeComparator = new TimeComparator();
    ContentResolver mContentResolver;
    List<VideoInfo> allImages;
    private int mTotalVideoCount;
    /**
     * Cap on videos collected in one run; it stays Integer.MAX_VALUE unless setLimit lowers it.
     */
    private int limit = Integer.MAX_VALUE;
    int ixMime;
    int ixId;
    int ixSize;
    int ixTitle;
    int ixAlbum;
    int ixData;
    int ixMini;
    boolean readTPVideoOnly;
    private long minDurationMillis;
    private int page = 0;
    /**
     * Page size; page 2, for instance, covers rows 20 to 29 of the sorted result.
     */
    private int limitNum = 10;

    @Override
    protected List<VideoInfo> doInBackground(Void... params) {
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.MINI_THUMB_MAGIC,
                MediaStore.Video.Media.ALBUM};
        Cursor mCursor;
        // Before Android R, the limit and offset ride on the sort order string; page 2 appends
        // "limit 20,10". From R on, they go into the query Bundle instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            String order = "limit " + (limitNum * page) + "," + limitNum;
            mCursor = mContentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC " + order);
        } else {
            Bundle queryArgs = createSqlQueryBundle(null, null, MediaStore.Video.Media.DATE_ADDED + " DESC",
                    limitNum, limitNum * page);
            mCursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, queryArgs, null);
        }

        // A missing cursor or a cursor with no rows returns null rather than an empty list.
        if (null == mCursor || mCursor.getCount() == 0) {
            if (mCursor != null) {
                mCursor.close();
            }
            return null;
        }

        // Column positions are looked up once and kept in fields for addVideo;
        // getColumnIndexOrThrow throws if a projected column is absent.
        ixData = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        ixMime = mCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE);
        ixId = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        ixSize = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        ixTitle = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        ixAlbum = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM);
        ixMini = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MINI_THUMB_MAGIC);

        allImages = new ArrayList<>();
        mTotalVideoCount = 0;
        int result;
        mCursor.moveToPosition(-1);
        // Stops at the end of the cursor or once the collected count reaches limit.
        while (mCursor.moveToNext() && !isLimitReached()) {
            result = addVideo(mCursor);
            if (result != 0) {
                result = addVideo(mCursor);
                if (result == 1) {
                    break;
                }
            }
        }
        mCursor.close();
        return allImages;
    }

    public LocalVideoScannerTask(Context context, int page) {
        super();
        mContentResolver = context.getContentResolver();
        this.page = page;
    }

    /**
     * Returns 1 when the row cannot be read or the task is cancelled, and 0 otherwise, including
     * for rows it skips. Files of length 0 are skipped, and File.length also reports 0 for files
     * that do not exist. Any exception while building the VideoInfo drops only that row.
     */
    private int addVideo(Cursor cursor) {
        String path;
        try {
            path = cursor.getString(ixData);
        } catch (CursorIndexOutOfBoundsException e) {
            return 1;
        }
        if (isCancelled()) {
            return 1;
        }
        File file = new File(path);
        if (file.length() == 0) {
            return 0;
        }

        try {
            VideoInfo videoInfo = GetLocalVideoInfo.doCreateVideoInfo(path);
            if (videoInfo != null) {
                publishProgress(videoInfo);
                allImages.add(videoInfo);
                ++mTotalVideoCount;
            }
        } catch (Throwable t) {
        }
        return 0;
    }

    private class TimeComparator implements Comparator<VideoInfo> {
        @Override
        public int compare(VideoInfo a, VideoInfo b) {
            return (int) (b.getTime() - a.getTime());
        }
    }

    /**
     * Reads the rotation from the file's metadata, using 0 if it cannot be read or parsed. It then
     * classifies width divided by height against 1:1, 9:16 and 16:9 with a tolerance of 0.023. For
     * 1920x1080 the ratio is about 1.778, which matches 16:9 and gives 2, or 0 when rotation is 90
     * or 270. 1080x1920 matches 9:16 and gives the reverse. Any other shape, including a height of
     * 0, gives -1.
     */
    public static void getVideoInfoExtend(VideoInfo videoInfo) {
        int videoRotation = 0;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoInfo.getPath());
            videoRotation = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception ex) {
        } finally {
            try {
                // Runs in finally, so the retriever is released even when setDataSource or parsing
                // fails.
                media.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
            } catch (IOException ex) {
            }
        }
        int ratioType;
        double wd = 1.0 * videoInfo.getWidth() / videoInfo.getHeight();
        double ratio1_1 = 1;
        double ratio16_9 = (double) 16 / 9;
        double ratio9_16 = (double) 9 / 16;
        if (Math.abs(wd - ratio1_1) < 0.023) {
            ratioType = 1;
        } else if (Math.abs(wd - ratio9_16) < 0.023) {
            ratioType = videoRotation == 90 || videoRotation == 270 ? 2 : 0;
        } else if (Math.abs(wd - ratio16_9) < 0.023) {
            ratioType = videoRotation == 90 || videoRotation == 270 ? 0 : 2;
        } else {
            ratioType = -1;
        }
        videoInfo.setRotation(videoRotation);
        videoInfo.setRatioType(ratioType);
    }

    private boolean isLimitReached() {
        return getTotalVideoCount() >= limit;
    }

    /**
     * Builds ContentResolver query arguments. It returns null when selection, arguments and sort
     * order are all null, regardless of limit and offset. The limit entry is written as "<limit>
     * offset <offset>", for example "10 offset 20" for page 2.
     */
    public Bundle createSqlQueryBundle(@Nullable String selection,
                                       @Nullable String[] selectionArgs,
                                       @Nullable String sortOrder,
                                       int limit, int offset) {
        if (selection == null && selectionArgs == null && sortOrder == null) {
            return null;
        }

        Bundle queryArgs = new Bundle();
        if (selection != null) {
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        }
        if (selectionArgs != null) {
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        }
        if (sortOrder != null) {
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
        }
        queryArgs.putString("android:query-arg-sql-limit", limit + " offset " + offset);
        return queryArgs;
    }

    public int getTotalVideoCount() {
        return mTotalVideoCount;
    }

    public void setLimit(int limit) {
        // Negative limits become 0, and a limit of 0 makes doInBackground return an empty list
        // without reading any row.
        if (limit < 0) {
            limit = 0;
        }
        this.limit = limit;
    }

    public void setMinDuration(long minDurationMillis) {
        this.minDurationMillis = minDurationMillis;
    }
}
