package com.zalnotra.aios.base.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Shrinks pictures before an image search and encodes them for the request.
 */
public class BitmapUtils {

    /**
     * Scales the bitmap down so its longer side is at most maxSize, unless that would bring its
     * shorter side under minSize (then the shorter side is kept at minSize). A bitmap already
     * small enough, or a null one, comes back unchanged.
     */
    public static Bitmap compressBitmap(int maxSize, int minSize, Bitmap bitmap) {
        // A maxSize of 0 or less turns scaling off.
        if (bitmap == null || maxSize <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        int shorter = Math.min(width, height);
        if (longer <= maxSize) {
            return bitmap;
        }
        // Example: 4000x1000 with max 1000 and min 500. A scale of 0.25 would make the short side
        // 250, so the scale becomes 0.5 and the result is 2000x500, with the long side still above
        // max.
        float scale = (float) maxSize / longer;
        if (minSize > 0 && shorter * scale < minSize) {
            scale = Math.min(1f, (float) minSize / shorter);
        }
        // The minimum-side rule can raise the scale to 1. Example: 1200x300 with max 1000 and min
        // 400 is returned unchanged.
        if (scale >= 1f) {
            return bitmap;
        }
        // Each side is kept at 1 pixel or more.
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * The bitmap compressed with the format (a Bitmap.CompressFormat; JPEG otherwise) and quality,
     * as Base64 text without line breaks; null for a null bitmap.
     */
    public static String toBase64String(Bitmap bitmap, int quality, Object format) {
        if (bitmap == null) {
            return null;
        }
        Bitmap.CompressFormat compressFormat = format instanceof Bitmap.CompressFormat
                ? (Bitmap.CompressFormat) format : Bitmap.CompressFormat.JPEG;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, quality, out);
        // NO_WRAP keeps the encoded text on a single line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
