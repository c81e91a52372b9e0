/*
 * Loads every image in a share's media list and reports to the listener once all of them have
 * called back. process counts the MediaImage entries, hands one shared counting callback to a new
 * loader per image and keeps the loaders in a fresh list on each call. An empty media list
 * finishes with TRUE, and a list that holds no images finishes with FALSE.
 */
package com.zalnotra.android.share.core.task;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.loader.ImageLoadCallback;
import com.zalnotra.android.share.core.loader.PhenixImageLoadTask;
import com.zalnotra.android.share.core.loader.ShareImageLoadTask;
import com.zalnotra.android.share.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public final class MultiImageProcessor implements ShareProcessor {
    private ProcessorListener listener;
    private ArrayList<ShareImageLoadTask> loaders = new ArrayList<>();

    @Override
    public final int getTaskId() {
        return 122;
    }

    @Override
    public final boolean isBlock() {
        return true;
    }

    @Override
    public final void process(Object data, ProcessorListener listener) {
        ShareRequest shareRequest = (ShareRequest) data;
        ShareInfo inData = shareRequest.getShareInfo();
        List<AbsMedia> mediaList = inData.getMediaList();
        this.listener = listener;
        // Reset on each run so loaders from an earlier call are not kept.
        loaders = new ArrayList<>();
        if (ShareUtils.isListEmpty(mediaList)) {
            if (listener != null) {
                listener.onProcessFinished(this, Boolean.TRUE);
            }
        } else {
            // The count covers only image items, since non-image items never call back.
            int imageCount = 0;
            for (AbsMedia media : mediaList) {
                if (media instanceof MediaImage) {
                    imageCount++;
                }
            }
            // With three images among five media items, total is 3 and the listener fires on the
            // third callback.
            CountingLoadListener countingLoadListener = new CountingLoadListener(imageCount);
            for (AbsMedia media : mediaList) {
                if (media instanceof MediaImage) {
                    ShareImageLoadTask loader = new PhenixImageLoadTask();
                    loader.load((MediaImage) media, countingLoadListener);
                    loaders.add(loader);
                }
            }
            // Empty only when the list held no MediaImage; then no callback can fire, so FALSE is
            // reported here.
            if (ShareUtils.isListEmpty(loaders)) {
                if (this.listener != null) {
                    this.listener.onProcessFinished(this, Boolean.FALSE);
                }
            }
        }
    }

    private final class CountingLoadListener implements ImageLoadCallback<Boolean> {
        private int total;
        private int loaded;

        public CountingLoadListener(int total) {
            this.total = total;
        }

        @Override
        public final void onResult(Boolean data) {
            loaded += 1;
            // The listener gets only the result of the callback that reaches the total; with total
            // 2, results FALSE then TRUE report TRUE.
            if (loaded >= total) {
                if (listener != null) {
                    listener.onProcessFinished(MultiImageProcessor.this, data);
                }
            }
        }
    }
}
