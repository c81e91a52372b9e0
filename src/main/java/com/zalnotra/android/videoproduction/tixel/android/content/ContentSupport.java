/*
 * Turns a content or file Uri into a File on local storage. getPath chooses by scheme: a file Uri
 * uses its path as it is, and every other Uri goes to getPath19. getPath19 handles documents from
 * the external-storage and media providers as well as plain content Uris. For the media and plain
 * content cases it reads the MediaStore DATA column through getDataColumn, and a Uri it cannot map
 * gives null.
 */
package com.zalnotra.android.videoproduction.tixel.android.content;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import java.io.File;

public class ContentSupport {

    static final String AUTHORITY_MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    static final String AUTHORITY_EXTERNAL_STORAGE_DOCUMENTS = "com.android.externalstorage.documents";

    static final String SCHEME_FILE = "file";

    static final String DOCUMENT_VOLUME_PRIMARY = "primary";

    static final String SEPARATOR_DOCUMENT_ID = ":";

    /**
     * Returns the DATA value of the first row, or null when the query finds no rows; the cursor is
     * closed even if the column lookup throws.
     */
    private static String getDataColumn(Context context, Uri uri, String value) {

        String[] selectionArgs = {value};
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, "", selectionArgs, null);
        try {
            int colIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            if (cursor.moveToFirst()) {
                return cursor.getString(colIndex);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    private static File getFilePath(Uri uri) {
        return new File(uri.getPath());
    }

    public static File getPath(Context context, Uri uri) {

        String scheme = uri.getScheme();
        // The uri must have a scheme, because switching on a null String throws
        // NullPointerException.
        switch (scheme) {
            case ContentResolver.SCHEME_CONTENT:
                return getPath19(context, uri);
            case SCHEME_FILE:
                return getFilePath(uri);
            default:
                return getPath19(context, uri);
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static File getPath19(Context context, Uri uri) {

        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Document ids take the form volume:relative path; for example, primary:DCIM/a.jpg
                // gives type primary and extra DCIM/a.jpg. An id without the separator makes
                // split[1] throw, and a path that itself contains a colon keeps only the part
                // before that colon.
                final String[] split = docId.split(SEPARATOR_DOCUMENT_ID);
                final String type = split[0];
                final String extra = split[1];
                // Only the primary volume maps to the external storage directory; ids on other
                // volumes fall through to null.
                if (DOCUMENT_VOLUME_PRIMARY.equalsIgnoreCase(type)) {
                    return new File(Environment.getExternalStorageDirectory(), extra);
                }
            } else if (isMediaDocument(uri)) {
                final String documentId = DocumentsContract.getDocumentId(uri);
                // For example, video:42 selects the Video table and passes 42 to getDataColumn.
                final String[] split = documentId.split(SEPARATOR_DOCUMENT_ID);
                final String type = split[0];

                final Uri mediaUri;
                if ("image".equals(type)) {
                    mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    mediaUri = null;
                }

                String value = split[1];
                String path = getDataColumn(context, mediaUri, value);
                if (path == null) {
                    return null;
                }
                return new File(path);
            }
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {

            // A plain content Uri is queried directly, with no value passed for the selection.
            String path = getDataColumn(context, uri, null);
            if (path == null) {
                return null;
            }
            return new File(path);
        }
        return null;
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return AUTHORITY_EXTERNAL_STORAGE_DOCUMENTS.equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return AUTHORITY_MEDIA_DOCUMENTS.equals(uri.getAuthority());
    }
}
