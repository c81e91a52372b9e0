package com.zalnotra.android.myaccount.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Decodes a photo file off the main thread, scaled down to at most MAX_SIDE pixels a side, and
 * hands the bitmap to the callback on the main thread (null when it cannot be read).
 */
public final class BitmapLoader {
    private static final int MAX_SIDE = 1024;

    public interface BitmapReadyCallback {
        /** path is the file the bitmap was read from. */
        void onBitmapReady(Bitmap bitmap, String path);
    }

    private BitmapLoader() {
    }

    public static void load(final String path, final BitmapReadyCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Decoding runs on the shared AsyncTask pool. The callback is always posted to the main
        // looper, even when the bitmap is null.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            final Bitmap bitmap = decode(path);
            main.post(() -> callback.onBitmapReady(bitmap, path));
        });
    }

    public static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // The sample doubles until both sides fit. Example: 4000x3000 needs sample 4 (4000/4 =
        // 1000), which gives about 1000x750.
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
