/*
 * Decodes screenshot images and writes bitmaps to cache files, and delivers each result through a
 * callback on the main thread via the shared mainHandler. compressAsync schedules a CompressTask
 * after 800 ms; that task moves the decode to a pool, where DecodeTask uses resolveMediaUri on
 * newer devices. saveBitmapToFile picks a cache directory, writes the file on the pool and reports
 * its path.
 */
package com.zalnotra.android.screenshot;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 负责快照{@link Bitmap}的解码和保存
 */
public final class ScreenshotRepository {

    public enum CompressionMode {
        THUMBNAIL,
        STANDARD,
    }

    /**
     * The decode callbacks and the save path share this handler, so every result is delivered on
     * the main looper.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void compressAsync(@NonNull String path, @NonNull BitmapCallback callback,
                                    @NonNull CompressionMode compressionMode) {
        // The 800 ms delay comes before any decoding starts, because the delayed task only
        // schedules the decode.
        TaskExecutor.postUiDelayed(800, new CompressTask(this, compressionMode, path, callback));
    }

    /**
     * 将{@link android.graphics.Bitmap}写入文件
     */
    public final void saveBitmapToFile(@NonNull final Bitmap bitmap,
                                       @NonNull final PathCallback callback) {
        TaskExecutor.executeOnPool((byte) 1, new Runnable() {
            @Override
            public final void run() {
                // 先检查SD卡可用性
                boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                // The external cache is used when storage is mounted or is not removable.
                // Otherwise, or when that directory is null or missing, the internal cache is
                // used, and it is created if absent.
                File cacheDir = mounted || !Environment.isExternalStorageRemovable() ? LazGlobal.application.getExternalCacheDir() : null;
                // 外部缓存目录不可用时使用内部缓存目录
                if (cacheDir == null || !cacheDir.exists()) {
                    cacheDir = LazGlobal.application.getCacheDir();
                }
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }

                // The name carries a timestamp to the second, with kk giving hours 1 to 24. Two
                // saves within the same second therefore use the same file name.
                final File screenshot = new File(cacheDir, new StringBuilder("Screenshot-").append(new SimpleDateFormat("yyyyMMdd-kkmmss").format(new Date())).append("-Lazada.png").toString());
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(screenshot);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                    // The path is posted only when no exception was thrown; if the write fails,
                    // the callback is never called.
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            callback.onPathReady(screenshot.getAbsolutePath());
                        }
                    });
                } catch (Exception e) {
                } finally {
                    // The stream is closed on every path, and a failure to close is ignored.
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * `ContentProvider`的Bitmap读取和`File`绝对路径不一样
     */
    @NonNull
    static Uri resolveMediaUri(Application application, String path) {
        Uri uri;
        if(path.startsWith("content://")){
            uri = Uri.parse(path);
        }else{
            Cursor cr = application.getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID },
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[] { path }, null);
            try {
                if (cr != null && cr.moveToFirst()) {
                    int id = cr.getInt(cr.getColumnIndex(MediaStore.MediaColumns._ID));
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id + "");
                } else {
                    uri = Uri.fromFile(new File(path));
                }
            } finally {
                if (cr != null) {
                    cr.close();
                }
            }
        }

        return uri;
    }
}
