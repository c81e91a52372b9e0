/*
 * Queries the external MediaStore files table for images with a non-zero size, newest first, and
 * reshapes the rows into an album cursor: one synthetic "All" row followed by one row per bucket,
 * each with a cover image URI and an image count. The constructor picks the projection and
 * selection by SDK level, and loadInBackground post-processes the raw cursor to match. Before
 * Android Q the query itself groups by bucket and counts with COUNT(*). From Q on, every image row
 * comes back, and buckets are counted and deduplicated in memory. Both branches close the raw
 * cursor and return a MergeCursor over two MatrixCursors.
 */
package com.taobao.android.pissarro.album.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.taobao.android.pissarro.album.entities.MediaAlbums;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Loads media albums by CursorLoader.
 */
public final class AlbumCursorLoader extends CursorLoader {

    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    /**
     * Column layout of the returned cursor, shared by the "All" row and the per-bucket rows so
     * MergeCursor can stack them; "uri" and "count" are filled in here, not by MediaStore.
     */
    private static final String[] ALBUM_COLUMNS = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            "uri",
            "count",
    };

    /**
     * Pre-Q projection: the COUNT(*) expression yields a per-bucket total only because the
     * selection built in the constructor appends a GROUP BY bucket_id.
     */
    private static final String[] ALBUM_COUNT_COLUMNS = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Images.ImageColumns.DATA,
            "COUNT(*) AS " + "count",
    };

    /**
     * Q-and-later projection with plain columns only; counting happens in loadInBackground
     * instead.
     */
    private static final String[] ALBUM_PROJECTION = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
    };

    /**
     * Bound to the single ? in either selection, which limits rows to images.
     */
    private static final String[] MEDIA_TYPE_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
    };

    public AlbumCursorLoader(Context context) {
        // Rows are sorted by DATE_ADDED descending, so from Q on the first row seen for each
        // bucket is its newest image and becomes that bucket's cover.
        super(context,
                FILES_URI,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? ALBUM_COUNT_COLUMNS : ALBUM_PROJECTION,
                // Before Q the selection closes the WHERE parenthesis to append a GROUP BY clause.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        ? "media_type=? AND _size>0) GROUP BY (bucket_id"
                        : "media_type=? AND _size>0",
                MEDIA_TYPE_ARGS,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
        );
    }

    @Override
    public final Cursor loadInBackground() {
        // The parent runs the query built in the constructor; if result is null, both branches
        // still emit the "All" row, with a null cover and count 0, and no bucket rows.
        Cursor result = super.loadInBackground();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            MatrixCursor allAlbum = new MatrixCursor(ALBUM_COLUMNS);

            MatrixCursor albums = new MatrixCursor(ALBUM_COLUMNS);

            int allCount = 0;
            Uri allAlbumCoverUri = null;

            if (result != null) {
                while (result.moveToNext()) {
                    long id = result.getLong(result.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    long bucketId = result.getLong(result.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                    String bucketDisplayName = result.getString(result.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    Uri albumCoverUri = getImageUri(result);
                    // The count column exists only through the COUNT(*) AS count alias in the
                    // pre-Q projection, so this branch must stay gated on the same SDK check as
                    // the constructor.
                    int bucketIdCount = result.getInt(result.getColumnIndex("count"));
                    albums.addRow(new String[]{
                            Long.toString(id),
                            Long.toString(bucketId),
                            bucketDisplayName,
                            albumCoverUri.toString(),
                            String.valueOf(bucketIdCount),
                    });
                    // Summing bucket counts gives the "All" total, e.g. buckets of 12 and 3 images
                    // yield 15.
                    allCount += bucketIdCount;
                }

                // Rewinds after the loop so the "All" cover is taken from the first grouped row.
                if (result.moveToFirst()) {
                    allAlbumCoverUri = getImageUri(result);
                }
                result.close();
            }

            // The "All" row puts All_BUCKET_ID in both the _ID and bucket_id columns;
            // MediaImageCursorLoader.getSelectionArgs checks for that id to drop the bucket
            // filter.
            allAlbum.addRow(new String[]{
                    MediaAlbums.All_BUCKET_ID,
                    MediaAlbums.All_BUCKET_ID,
                    "All",
                    allAlbumCoverUri == null ? null : allAlbumCoverUri.toString(),
                    String.valueOf(allCount)
            });

            // The "All" row is listed first, so it sits at position 0 of the merged cursor.
            return new MergeCursor(new Cursor[]{allAlbum, albums});
        } else {
            MatrixCursor allAlbum = new MatrixCursor(ALBUM_COLUMNS);
            // First pass: maps each bucket id to its number of image rows, e.g. three rows in
            // bucket 7 give 7 -> 3.
            HashMap<Long, Long> dic = new HashMap<>();
            if (result != null) {
                while (result.moveToNext()) {
                    long bucketId = result.getLong(result.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                    Long count = dic.get(bucketId);
                    if (count == null) {
                        count = 1L;
                    } else {
                        count += 1;
                    }
                    dic.put(bucketId, count);
                }
            }

            MatrixCursor albums = new MatrixCursor(ALBUM_COLUMNS);

            int allCount = 0;
            Uri allAlbumCoverUri = null;
            // Second pass from the start: the first row is the newest image overall and becomes
            // the "All" cover.
            if (result != null && result.moveToFirst()) {
                allAlbumCoverUri = getImageUri(result);
                HashSet<Long> set = new HashSet<>();
                do {
                    long bucketId = result.getLong(result.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                    // A continue inside do-while still evaluates moveToNext(), so skipped rows
                    // advance the cursor normally.
                    if (set.contains(bucketId)) {
                        // remove duplicated album.
                        continue;
                    }
                    long id = result.getLong(result.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    String bucketDisplayName = result.getString(result.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    Uri albumCoverUri = getImageUri(result);

                    // Not null here, since the first pass counted every bucket id this pass meets.
                    Long bucketIdCount = dic.get(bucketId);
                    albums.addRow(new String[]{
                            Long.toString(id),
                            Long.toString(bucketId),
                            bucketDisplayName,
                            albumCoverUri.toString(),
                            String.valueOf(bucketIdCount),
                    });
                    set.add(bucketId);
                    // Each bucket's total is added once, so allCount ends up equal to the number
                    // of rows in result.
                    allCount += bucketIdCount;
                } while (result.moveToNext());
            }
            if (result != null) {
                result.close();
            }

            allAlbum.addRow(new String[]{
                    MediaAlbums.All_BUCKET_ID,
                    MediaAlbums.All_BUCKET_ID,
                    "All",
                    allAlbumCoverUri == null ? null : allAlbumCoverUri.toString(),
                    String.valueOf(allCount)
            });

            return new MergeCursor(new Cursor[]{allAlbum, albums});
        }
    }

    /**
     * Appends the current row's _ID to the external images content URI, so the cover URI points
     * into the images collection even though the query ran on the files table.
     */
    private static Uri getImageUri(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }
}
