/*
 * Carries a preview request across a feature install started by PreviewPopupLauncher.launchPopup.
 * The constructor captures the activity, bridge callback, review info, media list, rate id and
 * start index, and onSuccess posts a UI task that sets up the video SDK session and then opens
 * ReviewPreviewDialog at that index. Error and progress reports are ignored, so a failed install
 * opens nothing.
 */
package com.alvavia.android.review.preview.plugin;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alvavia.android.review.preview.dialog.ReviewPreviewDialog;
import com.alvavia.android.review.preview.model.entity.ReviewGalleryEntity;
import com.zalnotra.android.appbundle.download.DownloadCallback;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

final class PopupLoadCallback implements DownloadCallback {
    final Activity activity;
    final WVCallBackContext callback;
    final ReviewGalleryEntity reviewInfo;
    final List mediaList;
    final long reviewRateId;
    final int index;

    /**
     * The list reference is kept, not copied, so any change made to it before onSuccess runs
     * reaches the dialog.
     */
    PopupLoadCallback(Activity activity, WVCallBackContext wvCallBackContext, ReviewGalleryEntity reviewGalleryEntity, ArrayList mediaList, long reviewRateId, int pos) {
        this.activity = activity;
        this.callback = wvCallBackContext;
        this.reviewInfo = reviewGalleryEntity;
        this.mediaList = mediaList;
        this.reviewRateId = reviewRateId;
        this.index = pos;
    }


    @Override
    public final void onError(String featureName, int error, String msg) {
    }

    @Override
    public final void onProgress(String featureName, int progress) {
    }

    @Override
    public final void onSuccess(String featureName) {
        TaskExecutor.getUiHandler().post(new Runnable() {
            @Override
            public final void run() {
                try {
                    // The runtime is initialised before the dialog is built, and any Exception
                    // from either step is caught here instead of reaching the UI handler.
                    PreviewPopupLauncher.initRuntime();
                    ReviewPreviewDialog reviewPreviewDialog = new ReviewPreviewDialog(activity, callback, reviewInfo);

                    reviewPreviewDialog.showWithData(index, reviewRateId, mediaList);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public final Activity getContext() {
        return null;
    }
}
