/*
 * Saves a base64-encoded image string as a JPEG file for a WindVane callback. start hands the
 * string to the AsyncTask, and doInBackground decodes it into a bitmap and writes it under
 * ShareInitializer's download path with a millisecond timestamp as its name. onPostExecute, on the
 * main thread, requests a media scan and calls h when a file came back, or calls c otherwise.
 */
package com.zalnotra.android.lazadarocket.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.share.analytics.ShareTracker;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.utils.BitmapSaver;

import java.io.File;
import java.lang.ref.WeakReference;

public final class Base64ImageSaver extends AsyncTask {
    private static final String TAG = Base64ImageSaver.class.getName();
    private String base64Data;
    private WVCallBackContext callback;
    /**
     * Held weakly; once the context is collected, onPostExecute neither calls the callback nor
     * logs.
     */
    private WeakReference<Context> contextRef;

    public Base64ImageSaver(Context context, String base64Data, WVCallBackContext callBackContext) {
        this.contextRef = new WeakReference<>(context);
        this.base64Data = base64Data;
        this.callback = callBackContext;
    }

    public final void start() {
        String base64Data = this.base64Data;
        // A null string never starts the task, so the callback is not called at all.
        if (base64Data == null) {
            return;
        }
        execute(new String[]{base64Data});
    }

    @Override
    protected final void onPostExecute(Object obj) {
        File file = (File) obj;
        super.onPostExecute(file);
        Context context = null;
        if (this.contextRef != null) {
            context = this.contextRef.get();
        }
        if (context != null) {
            if (file != null) {
                // The broadcast asks the media scanner to index the new file.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(file));
                context.sendBroadcast(intent);
                this.callback.h();
            } else {
                this.callback.c();
            }
            AppLogger.logWarn(TAG, "write local file path: " + file);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        File file = null;
        try {
            String[] data = (String[]) params;
            String image = data[0];
            // For data:image/png;base64,AAAA, indexOf is 15, the check compares 21 with the length
            // 26, and decoding starts at index 22, the first A; without base64 or with nothing
            // after it, file stays null.
            int indexOf = image.indexOf("base64");
            // the payload starts after "base64" and one separator character
            if (indexOf >= 0 && indexOf + 6 < data[0].length()) {
                // Flag 0 is Base64.DEFAULT; malformed base64 throws IllegalArgumentException,
                // which the outer catch handles.
                byte[] bytes = Base64.decode(data[0].substring(indexOf + 7), 0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                StringBuilder sb = new StringBuilder();
                sb.append(System.currentTimeMillis());
                if (!TextUtils.isEmpty(null)) {
                    throw null;
                }
                sb.append(".jpg");
                String fileName = sb.toString();
                String storePath = ShareInitializer.getInstance().getDownloadPath();
                File imageFile = null;
                try {
                    // With an empty download path, imageFile stays null and the exists call below
                    // then throws, which the outer catch handles.
                    if (!TextUtils.isEmpty(storePath)) {
                        File dir = new File(storePath);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        imageFile = new File(dir, fileName);
                    }
                } catch (Exception e) {

                }
                // A file with the same name is kept as is and still returned as the result.
                if (!imageFile.exists()) {
                    BitmapSaver.saveToFile(Bitmap.CompressFormat.JPEG, bitmap, imageFile);
                }
                file = imageFile;
            }
        } catch (Exception e) {
            // After this, null is returned, so onPostExecute also takes its c branch when the
            // context is alive.
            this.callback.c();
            ShareTracker.reportError("BITMAP", e.getMessage());
        }
        return file;
    }
}
