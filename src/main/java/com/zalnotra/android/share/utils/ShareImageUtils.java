/*
 * Turns image URLs into repeatable file names and writes bitmaps either to a given file or into
 * the shared Pictures collection through MediaStore. Both writers compress at quality 100, use PNG
 * when no format is given, and report any failure as false instead of throwing.
 */
package com.zalnotra.android.share.utils;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Saving the images of a share: to a file, and to the gallery. */
public final class ShareImageUtils {
    private static final String TAG = "ShareImageUtils";

    private ShareImageUtils() {
    }

    /** A file name for an image URL: the MD5 of the URL. */
    public static String generateFileName(String url) {
        // A null URL is replaced by the current time in milliseconds, so its name differs from
        // call to call.
        String s = url == null ? String.valueOf(System.currentTimeMillis()) : url;
        try {
            // MD5 gives 16 bytes, which become 32 lowercase hex characters, so one URL always maps
            // to the same name.
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // %02x keeps the leading zero, so 0x0a prints as "0a", and a negative byte such as
                // -1 prints as "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Without MD5 the name is the string's hash code, which may start with a minus sign.
            return String.valueOf(s.hashCode());
        }
    }

    /** Writes the bitmap to the file in the format; true when written. */
    public static boolean saveBitmap(Bitmap.CompressFormat format, Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        // Missing parent folders are made first; if making them fails, nothing is written.
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // The stream is closed by try-with-resources whatever compress returns; compress
            // returns false when it could not write the image.
            return bitmap.compress(format == null ? Bitmap.CompressFormat.PNG : format, 100, out);
        } catch (IOException e) {
            Log.w(TAG, "saveBitmap failed: " + e.getMessage());
            return false;
        }
    }

    /** Adds the bitmap to the gallery (Pictures) under the file's name; true when added. */
    public static boolean saveBitmapToAlbum(Application app, Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (app == null || bitmap == null) {
            return false;
        }
        Bitmap.CompressFormat f = format == null ? Bitmap.CompressFormat.PNG : format;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file == null ? generateFileName(null) : file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, f == Bitmap.CompressFormat.PNG ? "image/png" : "image/webp");
        // The gallery entry is created before any bytes are written, and a null Uri means the
        // resolver did not create it.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            // A null stream from the resolver counts as a failure, like a failed compress.
            return out != null && bitmap.compress(f, 100, out);
        } catch (IOException e) {
            Log.w(TAG, "saveBitmapToAlbum failed: " + e.getMessage());
            return false;
        }
    }
}
