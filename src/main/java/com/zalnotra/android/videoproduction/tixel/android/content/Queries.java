/*
 * Four MediaStore queries, each shaped to fit LiveQuery's query function. Given a Context and a
 * one-slot mapper array, each runs the query, puts a row-to-UserMedia mapper in the slot and
 * returns the open cursor to the caller. Each method resolves its column indexes once against the
 * returned cursor and the mapper captures them, so a mapper is valid only for its own cursor. The
 * image and video lists come newest first by date added, while the thumbnail lists keep the
 * provider's order.
 */
package com.zalnotra.android.videoproduction.tixel.android.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.tixel.api.function.Function2;

public class Queries {
    /**
     * Thumbnail rows yield only an id and a pixel size, so mime stays null and duration stays 0.
     */
    public static Cursor listMediaStoreImageThumbnails(Context context, Function2<Cursor, UserMedia>[] mapperSlot) {
        Uri imageBaseUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
        final String[] projection = new String[]{
            "",
            MediaStore.Images.Thumbnails.WIDTH,
            MediaStore.Images.Thumbnails.HEIGHT,
            MediaStore.Images.Thumbnails.KIND
        };

        Cursor cursor = context.getContentResolver().query(imageBaseUri, projection, null, null, null);

        final int id = cursor.getColumnIndexOrThrow("");
        final int width = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.WIDTH);
        final int height = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.HEIGHT);
        // The result is discarded, but the call still requires the KIND column:
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks it.
        cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.KIND);

        // Runs once per row, on whatever thread iterates the cursor, and reads columns only
        // through the captured indexes.
        mapperSlot[0] = new Function2<Cursor, UserMedia>() {
            @Override
            public UserMedia apply(Cursor record) {

                UserMedia userMedia = new UserMedia();
                // baseUri travels with id so that a consumer knows which MediaStore table the id
                // refers to.
                userMedia.baseUri = imageBaseUri;
                userMedia.id = record.getInt(id);
                userMedia.width = record.getInt(width);
                userMedia.height = record.getInt(height);
                return userMedia;
            }
        };
        return cursor;
    }

    /**
     * Sorted by DATE_ADDED descending, so the newest image comes first; image rows add the MIME
     * type, and duration stays 0.
     */
    public static Cursor listMediaStoreImages(Context context, Function2<Cursor, UserMedia>[] mapperSlot) {

        Uri imageBaseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] projection = new String[]{
            "",
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
        };

        Cursor cursor = context.getContentResolver().query(imageBaseUri, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");

        // The indexes found here are reused for every row, so no column is looked up by name for
        // each row.
        final int id = cursor.getColumnIndexOrThrow("");
        final int mime = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
        final int width = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
        final int height = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);

        mapperSlot[0] = new Function2<Cursor, UserMedia>() {
            @Override
            public UserMedia apply(Cursor record) {

                UserMedia userMedia = new UserMedia();
                userMedia.baseUri = imageBaseUri;
                userMedia.id = record.getInt(id);
                userMedia.mime = record.getString(mime);
                userMedia.width = record.getInt(width);
                userMedia.height = record.getInt(height);
                return userMedia;
            }
        };
        return cursor;
    }

    /**
     * Same shape as the image thumbnail query, run against the video thumbnail table.
     */
    public static Cursor listMediaStoreVideoThumbnails(Context context, Function2<Cursor, UserMedia>[] mapperSlot) {
        Uri videoBaseUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
        final String[] projection = new String[]{
            "",
            MediaStore.Video.Thumbnails.WIDTH,
            MediaStore.Video.Thumbnails.HEIGHT,
            MediaStore.Video.Thumbnails.KIND
        };

        Cursor cursor = context.getContentResolver().query(videoBaseUri, projection, null, null, null);


        final int id = cursor.getColumnIndexOrThrow("");
        final int width = cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.WIDTH);
        final int height = cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.HEIGHT);
        cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.KIND);

        mapperSlot[0] = new Function2<Cursor, UserMedia>() {
            @Override
            public UserMedia apply(Cursor record) {
                UserMedia userMedia = new UserMedia();
                userMedia.baseUri = videoBaseUri;
                userMedia.id = record.getInt(id);
                userMedia.width = record.getInt(width);
                userMedia.height = record.getInt(height);
                return userMedia;
            }
        };
        return cursor;
    }

    public static Cursor listMediaStoreVideos(Context context, Function2<Cursor, UserMedia>[] mapperSlot) {
        Uri videoBaseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final String[] projection = new String[]{
            "",
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT
        };

        // Newest video first, in the same way as the image list.
        Cursor cursor = context.getContentResolver().query(videoBaseUri, projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");

        final int id = cursor.getColumnIndexOrThrow("");
        final int mime = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
        final int width = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
        final int height = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);
        final int duration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);

        mapperSlot[0] = new Function2<Cursor, UserMedia>() {
            @Override
            public UserMedia apply(Cursor record) {

                UserMedia userMedia = new UserMedia();
                userMedia.baseUri = videoBaseUri;
                userMedia.id = record.getInt(id);
                userMedia.mime = record.getString(mime);
                userMedia.width = record.getInt(width);
                userMedia.height = record.getInt(height);
                // Stores DURATION exactly as MediaStore reports it, with no unit conversion.
                userMedia.duration = record.getLong(duration);
                return userMedia;
            }
        };
        return cursor;
    }
}
