package com.zalnotra.android.share.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapSaver {

    /** Writes the bitmap into the file in the given format (quality 100). */
    public static void saveToFile(Bitmap.CompressFormat format, Bitmap bitmap, File file) throws IOException {
        File parent = file.getParentFile();
        // The mkdirs result is not checked. A missing directory surfaces as the FileOutputStream's
        // IOException.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // The boolean from compress is not returned. Only an IOException signals failure.
            bitmap.compress(format, 100, out);
            out.flush();
        }
    }

    /** Writes the bitmap into a shared (gallery) file and asks the media scanner to index it. */
    public static void saveToFileWithContext(Context context, Bitmap bitmap, File file, Bitmap.CompressFormat format)
            throws IOException {
        saveToFile(format, bitmap, file);
        // Without a context the file is still written but not scanned.
        if (context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }
}
