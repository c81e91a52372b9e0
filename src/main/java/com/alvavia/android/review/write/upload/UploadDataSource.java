/*
 * A lazily created singleton that opens the image picker and receives its result through the
 * picker callback interface. On completion it hands the valid selected paths to the registered
 * ImageUploadCallback on the UI thread. It then marks each path pending in ImageUploadCache and
 * uploads it with a CacheUploadListener, so the URL can be reused later. The nested UploadListener
 * sends the tracking events, moves the returned URL onto a host chosen by country and delivers
 * onUploaded on the UI thread.
 */
package com.alvavia.android.review.write.upload;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.review.tracker.ReviewTracker;
import com.alvavia.android.review.utils.ReviewUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.uploader.ImageUploader;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.external.d_2;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadDataSource implements com.taobao.android.pissarro.external.a_2 {

    private d_2 picker;
    private ImageUploadCallback callback;

    private static UploadDataSource instance;

    private UploadDataSource() {

    }

    public static UploadDataSource getInstance() {
        if (instance == null) {
            instance = new UploadDataSource();
        }
        return instance;
    }

    /**
     * The picker is built with the first call's context and reused afterwards; later contexts are
     * not passed on.
     */
    public final void startImagePicker(int i, Context context) {
        if (picker == null) {
            picker = new d_2(context);
        }
        Config.a_2 builder = new Config.a_2();
        builder.t(true);
        builder.s(i);
        builder.n();
        builder.o(true);
        builder.p(true);
        builder.q(true);
        builder.r(true);
        builder.u();
        builder.m();
        Config config = builder.k();
        picker.f(config, this);
    }

    @Override
    public final void onCancel() {
        ReviewTracker.sendClickEvent("write-review","/arise.write-review.photo-select-cancel", ReviewTracker.join("write-review", "upload"),
                ReviewTracker.nativePageParams());
    }

    @Override
    public final void onComplete(List<Image> list) {
        // Images that are null or have an empty path are dropped; if none remain, nothing is
        // posted or uploaded.
        if (list == null || list.isEmpty()) {
            return;
        }
        ArrayList tempAttachedFiles = new ArrayList();
        for (int index = 0; index < list.size(); index++) {
            Image image = list.get(index);
            if (image != null && !TextUtils.isEmpty(image.getPath())) {
                tempAttachedFiles.add(image.getPath());
            }
        }

        if (tempAttachedFiles.isEmpty()) {
            return;
        }
        // The callback field is read when the post runs, so a callback set after this point still
        // receives the list.
        TaskExecutor.postUi(new Runnable() {
            @Override
            public final void run() {
                if (callback != null) {
                    callback.onImagesSelected( (List) tempAttachedFiles);
                }
            }
        });

        ArrayList pathList = tempAttachedFiles;
        int size = pathList.size();
        for (int index = 0; index < size; index++) {
            String path = (String) pathList.get(index);
            // The placeholder is stored before the upload starts, so the cache already holds an
            // entry for the path when a result arrives.
            ImageUploadCache.getInstance().markPending(path);
            ImageUploader.upload(path, new CacheUploadListener(path));
        }
    }

    public void setImageUploadCallback(ImageUploadCallback callback) {
        this.callback = callback;
    }

    public interface ImageUploadCallback {
        void onImagesSelected(List<String> list);
    }

    public interface VideoUploadCallback {
        void onVideoSelected();
    }

    /**
     * Base listener for one path. Its start time, taken in the constructor, is used to report
     * upload duration, and its uploadType is included in every tracking event.
     */
    public abstract static class UploadListener implements com.zalnotra.android.provider.uploader.UploadCallback {
        private String path;
        private long startTime;
        private int uploadType = 0;

        public UploadListener(String path) {
            this.path = path;
            this.startTime = System.currentTimeMillis();
        }

        /**
         * The passed uploadType is not stored; this constructor always sets 1, while the
         * one-argument constructor leaves 0.
         */
        public UploadListener(String path, int uploadType) {
            this.path = path;
            this.startTime = System.currentTimeMillis();
            this.uploadType = 1;
        }

        public final void trackUploadStart() {
            int i = ReviewUtils.defaultValue;
            int currentType = uploadType;
            HashMap params = ReviewTracker.nativePageParams();
            params.put("uploadType", String.valueOf(currentType));
            ReviewTracker.sendExposureEvent("write-review", "/arise.write-review.upload-image", ReviewTracker.join("write-review",
                    "upload"), params);
        }

        public final void onUploadSuccess(String url) {
            int uploadCount = uploadType;
            // Elapsed milliseconds since this listener was constructed, not since the upload
            // began.
            long elapsed = System.currentTimeMillis() - startTime;
            HashMap params = ReviewTracker.nativePageParams();
            params.put("uploadTime", "" + elapsed);
            params.put("uploadType", String.valueOf(uploadCount));
            ReviewTracker.sendExposureEvent("write-review", "/arise.write-review.upload-success", ReviewTracker.join("write-review",
                    "upload"), params);
            int flag = ReviewUtils.defaultValue;
            // An empty URL becomes "", which cacheUploadedUrl then ignores.
            if (TextUtils.isEmpty(url)) {
                url = "";
            } else {
                // Move the uploaded image path onto the host configured for the current country
                try {
                    String host = "https://images.example";
                    try {
                        // If the config is missing, cannot be read, or has no entry for the
                        // country, the fallback host is used.
                        String config = OrangeConfig.getInstance().getConfig("laz_review_config", "image_host", "");
                        if (!TextUtils.isEmpty(config)) {
                            // The config is a JSON object keyed by lower-case country code; if
                            // that code has no entry, the fallback host is kept.
                            String countryHost = JSON.parseObject(config)
                                    .getString(I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase());
                            if (!TextUtils.isEmpty(countryHost)) {
                                host = countryHost;
                            }
                        }
                    } catch (Throwable th) {
                    }
                    String hostedUrl = host + Uri.parse(url).getPath();
                    int hostFlag = ReviewUtils.defaultValue;
                    url = hostedUrl;
                } catch (Throwable th) {
                }
            }
            int resultFlag = ReviewUtils.defaultValue;
            // Copied into an effectively final local so the posted Runnable can capture it.
            String finalUrl = url;
            TaskExecutor.postUi(new Runnable() {
                @Override
                public final void run() {
                    onUploaded(path, finalUrl);
                }
            });
        }

        public abstract void onUploaded(String path, String url);

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            int uploadType = this.uploadType;
            HashMap params = ReviewTracker.nativePageParams();
            params.put("uploadType", String.valueOf(uploadType));
            ReviewTracker.sendExposureEvent("write-review", "/arise.write-review.upload-fail", ReviewTracker.join("write-review", "upload"), params);
            int i = ReviewUtils.defaultValue;
        }

        @Override
        public void onCancel() {
            int i = ReviewUtils.defaultValue;
        }
    }
}
