/*
 * Queries the external MediaStore files table for rows matching a caller-given selection, newest
 * first, returning id, path, display name, MIME type and size. getSelectionArgs builds the
 * arguments that pair with the two selections used by MediaImageLoaderCallbacks.
 */
package com.taobao.android.pissarro.album.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.taobao.android.pissarro.album.entities.MediaAlbums;

public final class MediaImageCursorLoader extends CursorLoader {

    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    private static final String[] IMAGE_COLUMNS = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,

    };

    private static final String[] MEDIA_TYPE_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
    };

    public MediaImageCursorLoader(Context context, String selection, String[] selectArgs) {
        super(context,
                FILES_URI, IMAGE_COLUMNS, selection, selectArgs, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }

    /**
     * For the All_BUCKET_ID id, returns only the media-type argument, matching "media_type=? AND
     * _size>0". Any other id is added as the second argument for the bucket_id=? placeholder. The
     * shared MEDIA_TYPE_ARGS array is returned as is.
     */
    public static String[] getSelectionArgs(String albumId) {
        if (MediaAlbums.All_BUCKET_ID.equals(albumId)) {
            return MEDIA_TYPE_ARGS;
        } else {
            return new String[]{
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    albumId
            };
        }
    }
}
