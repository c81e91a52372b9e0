/*
 * Wraps one configured upload in an RxJava Observable. The builder assembles an UploadTaskModel
 * plus an optional UploadCallback. Subscribing to upload() runs the adapter's onInit when g_2.a()
 * is not initialized, then calls uploadAsync with an UploadTaskListener. The listener's events go
 * to the callback and also become stream signals: a result followed by completion on success, or
 * an error on failure.
 */
package com.zalnotra.android.videoenable.module.upload;

import android.os.Handler;
import android.os.Looper;

import com.zalnotra.android.videoenable.adapter.VideoEnableAdapterManager;
import com.uploader.export.g_2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class UploadClient {
    private final UploadTaskModel model;
    private final UploadCallback callback;

    UploadClient(UploadTaskModel model, UploadCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    /**
     * Each subscription reruns the body, so subscribing twice uploads the same model twice, and
     * nothing is uploaded before subscription.
     */
    public final Observable<UploadTaskResult> upload() {
        return Observable.create(new ObservableOnSubscribe<UploadTaskResult>() {
            @Override
            public final void subscribe(final ObservableEmitter<UploadTaskResult> emitter) {
                UploadClient.this.getClass();
                // init upload sdk
                if (!g_2.a().isInitialized()) {
                    VideoEnableAdapterManager.getInstance().getAdapter().onInit();
                }
                
                // start upload
                g_2.a().uploadAsync(UploadClient.this.model, new UploadTaskListener(new UploadCallback() {
                    @Override
                    public void onStart() {
                        if (UploadClient.this.callback != null) {
                            UploadClient.this.callback.onStart();
                        }
                    }

                    @Override
                    public void onFailure(UploadTaskError error) {
                        if (UploadClient.this.callback != null) {
                            UploadClient.this.callback.onFailure(error);
                        }

                        // The callback sees the failure before the stream terminates, and the
                        // exception message embeds UploadTaskError.toString.
                        emitter.onError(new RuntimeException("Task failure:" + error));
                    }

                    @Override
                    public void onSuccess(UploadTaskResult result) {
                        emitter.onNext(result);

                        if (UploadClient.this.callback != null) {
                            UploadClient.this.callback.onSuccess(result);
                        }

                        emitter.onComplete();
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (UploadClient.this.callback != null) {
                            UploadClient.this.callback.onProgress(progress);
                        }
                    }
                }), new Handler(Looper.getMainLooper()));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * bizType and fileType have defaults, while filePath and callback stay null unless set; a null
     * callback just skips forwarding in UploadClient. Setters return void, so they cannot be
     * chained.
     */
    public static final class UploadClientBuilder {
        private String         bizType = "arise_video_upload";
        private String         filePath;
        private String         fileType = "video";
        private UploadCallback callback;

        public final void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public final UploadClient build() {
            UploadTaskModel model = UploadTaskModel.create(bizType, filePath, fileType);
            return new UploadClient(model, callback);
        }

        public final void setCallback(UploadCallback callback) {
            this.callback = callback;
        }

        public final void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public final void setFileType(String fileType) {
            this.fileType = fileType;
        }
    }
}
