/*
 * Downloads an image URL through Phenix and saves it to a local file recorded on a MediaImage,
 * reporting to a WindVane callback. loadAndSave registers three event listeners and starts the
 * fetch, and the listener that receives a SuccPhenixEvent starts this AsyncTask with the loaded
 * bitmap. doInBackground names and writes the file and stores it on mediaImage. onPostExecute
 * reads that stored file, not the task result, to decide whether to request a media scan and
 * whether to call h or c.
 */
package com.zalnotra.android.lazadarocket.share;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.analytics.utils.MD5Utils;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.share.analytics.ShareTracker;
import com.zalnotra.android.share.api.ShareApiManager;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.utils.BitmapSaver;
import com.zalnotra.android.share.utils.ShareUtils;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.File;
import java.lang.ref.WeakReference;

public final class UrlImageSaver extends AsyncTask {
    private static final String TAG = UrlImageSaver.class.getName();
    private WVCallBackContext callback;
    private WeakReference<Context> contextRef;
    /**
     * Shared between the background write and onPostExecute; its local file field is how
     * doInBackground reports success.
     */
    private MediaImage mediaImage;

    public UrlImageSaver(Context context, MediaImage mediaImage, WVCallBackContext callBackContext) {
        this.contextRef = new WeakReference<>(context);
        this.mediaImage = mediaImage;
        this.callback = callBackContext;
    }

    /**
     * The name is the MD5 hex of the URL, or the current time in milliseconds when the URL is
     * empty, plus an extension from getFileExtension, so one URL always maps to one file name.
     */
    private String buildFileName() {
        String name;
        if (!ShareUtils.isNullOrEmpty(mediaImage.getImageUrl())) {
            StringBuilder sb = new StringBuilder();
            sb.append(MD5Utils.getMd5Hex(mediaImage.getImageUrl().getBytes()));
            name = sb.toString();
        } else {
            name = System.currentTimeMillis() + "";
        }
        return name + getFileExtension(mediaImage.getImageUrl());
    }

    /**
     * Only the URL's ending is checked, case-insensitively and without a dot: a URL ending in
     * format=png gets .png, one ending in .gif gets .jpg, and an empty or null URL gets .jpg.
     */
    private static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return ".jpg";
        }
        String upperCase = url.toUpperCase();
        if (upperCase.endsWith("PNG")) {
            return ".png";
        } else if (upperCase.endsWith("WEBP")) {
            return ".webp";
        } else {
            return ".jpg";
        }
    }

    public final void loadAndSave() {
        PhenixCreator load = Phenix.instance().load(this.mediaImage.getImageUrl());
        // Runs only when the drawable is non-null and b() returns false; the bitmap then goes to
        // execute, so doInBackground receives it as params[0].
        load.I(new IPhenixListener() {
            @Override
            public final boolean onHappen(PhenixEvent phenixEvent) {
                SuccPhenixEvent succPhenixEvent = (SuccPhenixEvent) phenixEvent;
                if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.b()) {
                    BitmapDrawable drawable = succPhenixEvent.getDrawable();
                    if (drawable != null) {
                        execute(new Bitmap[]{drawable.getBitmap()});
                    } else {
                        callback.h();
                    }
                }
                return true;
            }
        });
        // The listener passed to i calls c without inspecting the event.
        load.i(new IPhenixListener<PhenixEvent>() {
            @Override
            public final boolean onHappen(PhenixEvent phenixEvent) {
                callback.c();
                return false;
            }
        });
        // Reports the result code and URL joined by a bar under the URL error type, then calls c.
        load.l(new IPhenixListener() {
            @Override
            public final boolean onHappen(PhenixEvent phenixEvent) {
                FailPhenixEvent failPhenixEvent = (FailPhenixEvent) phenixEvent;
                ShareTracker.reportError("URL", failPhenixEvent.getResultCode() + "|" + failPhenixEvent.getUrl());
                callback.c();
                return false;
            }
        });
        load.fetch();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Uri uri = (Uri) obj;
        super.onPostExecute(uri);
        Context context = null;
        if (this.contextRef != null) {
            context = this.contextRef.get();
        }
        if (context != null) {
            // Success is judged by the file stored on mediaImage, since doInBackground returns
            // null on every path, so the logged uri is always null.
            if (mediaImage.getLocalImageFile() != null) {
                // Files inside ShareApiManager's download path get no scan broadcast, matching the
                // doInBackground branch that writes such files through saveToFileWithContext.
                if (!mediaImage.getLocalImageFile().getAbsolutePath().startsWith(ShareApiManager.getInstance().getDownloadPath())) {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(mediaImage.getLocalImageFile()));
                    context.sendBroadcast(intent);
                }
                callback.h();
            } else {
                callback.c();
            }
            AppLogger.logWarn(TAG, "write local file path: " + uri);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Bitmap[] bitmaps = (Bitmap[]) params;
        try {
            File file = null;
            String fileName = buildFileName();
            String downloadPath = mediaImage.getDownloadDir();
            try {
                // An empty download directory leaves file null, which is then stored on mediaImage
                // and makes onPostExecute call c.
                if (!TextUtils.isEmpty(downloadPath)) {
                    File dir = new File(downloadPath);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    file = new File(dir, fileName);
                }
            } catch (Exception e) {

            }
            // The file and bitmap are stored on mediaImage before any write, and a failed write
            // clears the file reference again for onPostExecute.
            mediaImage.setLocalImageFile(file);
            mediaImage.setImageBitmap(bitmaps[0]);
            // An existing file is not rewritten but stays recorded, so onPostExecute still calls h
            // for it.
            if (file != null && !file.exists()) {
                String upperCase = mediaImage.getImageUrl() != null ? mediaImage.getImageUrl().toUpperCase() : "";
                // Files under ShareApiManager's download path are written with the application
                // context and the method returns at once; other files go through saveToFile.
                boolean startsWith = file.getAbsolutePath().startsWith(ShareApiManager.getInstance().getDownloadPath());
                // The format follows the same URL-ending test as getFileExtension, so the written
                // format matches the file extension: PNG, then WEBP, else JPEG.
                if (upperCase.endsWith("PNG")) {
                    if (startsWith) {
                        Application application = LazGlobal.application;
                        Bitmap bitmap = bitmaps[0];
                        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
                        BitmapSaver.saveToFileWithContext(application, bitmap, file, compressFormat);
                        return null;
                    }
                    BitmapSaver.saveToFile(Bitmap.CompressFormat.PNG, bitmaps[0], file);
                } else if (upperCase.endsWith("WEBP")) {
                    if (startsWith) {
                        Application application = LazGlobal.application;
                        Bitmap bitmap = bitmaps[0];
                        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.WEBP;
                        BitmapSaver.saveToFileWithContext(application, bitmap, file, compressFormat);
                        return null;
                    }
                    BitmapSaver.saveToFile(Bitmap.CompressFormat.WEBP, bitmaps[0], file);
                } else {
                    if (startsWith) {
                        Application application = LazGlobal.application;
                        Bitmap bitmap = bitmaps[0];
                        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                        BitmapSaver.saveToFileWithContext(application, bitmap, file, compressFormat);
                        return null;
                    }
                    BitmapSaver.saveToFile(Bitmap.CompressFormat.JPEG, bitmaps[0], file);
                }
            }
            return null;
        } catch (Exception e) {
            ShareTracker.reportError("BITMAP", e.getMessage());
            mediaImage.setLocalImageFile(null);
            return null;
        }
    }
}
