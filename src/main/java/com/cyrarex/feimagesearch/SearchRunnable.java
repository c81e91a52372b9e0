/*
 * Loads an album picture off the main thread, downsampled by powers of two until neither side is
 * over 1024 px, and runs the scan engine's decode on it. Both results, either of which may be
 * null, are posted to the main looper and given to FEISCaptureController.onAlbumDecodeResult
 * together with the item, source, index and start time the caller passed in.
 */
package com.cyrarex.feimagesearch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.mascanengine.MaScanEngine;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.cyrarex.feimagesearch.album.ImageItem;

/**
 * Off the main thread: loads an album picture (at most about 1024 px) and looks for a code in it;
 * the result goes back to the controller on the main thread.
 */
final class SearchRunnable implements Runnable {

    private static final int MAX_SIZE = 1024;

    private final FEISCaptureController controller;
    private final ImageItem item;
    private final String from;
    private final int index;
    private final long startTime;

    SearchRunnable(FEISCaptureController controller, ImageItem item, String from, int index, long startTime) {
        this.controller = controller;
        this.item = item;
        this.from = from;
        this.index = index;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // Both stay null if loading or decoding fails; the callback is still posted.
        Bitmap bitmap = null;
        MultiMaScanResult result = null;
        try {
            bitmap = load(item.getPath());
            if (bitmap != null) {
                result = MaScanEngine.decode(bitmap);
            }
        } catch (Throwable ignored) {
            // an unreadable picture is searched as it is
        }
        // Final copies so the main-thread runnable can capture them.
        final Bitmap picture = bitmap;
        final MultiMaScanResult scan = result;
        // Posts the result to the main thread, where the controller's callback runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FEISCaptureController.onAlbumDecodeResult(controller, scan, item, from, index, startTime, picture);
            }
        });
    }

    private static Bitmap load(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size; on a decode error outWidth is -1, the loop below does not run, and
        // the full decode returns null.
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Example: a 4000x3000 picture gives 2000 at sample 2, then 1000x750 at sample 4, where
        // the loop stops.
        while (bounds.outWidth / sample > MAX_SIZE || bounds.outHeight / sample > MAX_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
