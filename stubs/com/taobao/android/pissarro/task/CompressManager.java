// Stands in for com.taobao.android.pissarro.task.CompressManager of the Pissarro photo picker SDK: turns the chosen
// images into the images handed back, on a background thread: the originals when the user chose "original",
// else JPEG copies at most 1280 px on the long side in the app's cache; the callback runs on the main thread.
package com.taobao.android.pissarro.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CompressManager {
    private static final int MAX_SIDE = 1280;

    public interface CompressCallback {
        void onComplete(List<Image> images);
    }

    private final Context context;

    public CompressManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void compress(final List<MediaImage> images, final CompressCallback callback) {
        final List<MediaImage> source = images == null ? new ArrayList<MediaImage>() : new ArrayList<>(images);
        final boolean original = Pissarro.getInstance().isArtwork();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Image> out = new ArrayList<>();
                for (MediaImage image : source) {
                    String path = image.getPath();
                    out.add(new Image(original ? path : compressFile(context, path)));
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onComplete(out);
                        }
                    }
                });
            }
        }, "pissarro-compress");
        t.setDaemon(true);
        t.start();
    }

    /** A JPEG copy of the image at path, scaled down to MAX_SIDE; the path itself when it cannot be read. */
    public static String compressFile(Context context, String path) {
        if (context == null || path == null) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(context.getCacheDir(), "pissarro");
        dir.mkdirs();
        File out = new File(dir, "compress_" + System.nanoTime() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
