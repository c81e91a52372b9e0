/*
 * Gathers one review's media: local image paths still to resolve, URLs already known, a video id
 * and the order ids. startUpload looks up each local path in ImageUploadCache and either takes the
 * cached URL or uploads the path again. Each result, including a failure or cancel, goes to
 * onItemCompleted. When the count reaches the number of local paths, resubmitMissingMedia reports
 * how many URLs are missing and sends the whole media set to WriteReviewModel.resubmitMedia.
 * readOrderInfo must run before startUpload.
 */
package com.alvavia.android.review.write.upload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.tracker.ReviewTracker;
import com.alvavia.android.review.utils.ReviewUtils;
import com.alvavia.android.review.write.model.WriteReviewModel;
import com.zalnotra.android.provider.uploader.ImageUploader;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.taobao.highway.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public final class ImageTask {
    /**
     * Counts local paths whose result has been handled, whether cached, uploaded, failed or
     * cancelled; it is checked against localList.size() to detect the end.
     */
    private AtomicInteger completedCount = new AtomicInteger(0);
    /**
     * When posted to the UI handler, this runs the same resubmission; onItemCompleted removes it
     * from that handler once every item has finished.
     */
    private Runnable resubmitTask = new Runnable() {
        @Override
        public final void run() {
            resubmitMissingMedia();
        }
    };
    private ArrayList localList = new ArrayList();
    /**
     * Holds URLs added before startUpload plus those gained from local paths; all of them are sent
     * on resubmission.
     */
    private ArrayList remoteList = new ArrayList();
    /**
     * Snapshot of remoteList.size() taken in startUpload, used to tell whether any local path
     * produced a URL.
     */
    private int remoteCountAtStart;
    private String tradeOrderId;
    private String itemId;
    private String sellerId;
    private String videoId;

    private void resubmitMissingMedia() {
        try {
            // If no local path added a URL, nothing is reported or resubmitted.
            if (remoteCountAtStart == remoteList.size()) {
                return;
            }
            // Local paths that produced no URL, e.g. 2 URLs at start and 3 local paths, with 4
            // URLs now, gives (2 + 3) - 4 = 1.
            int missingCount = (remoteCountAtStart + localList.size()) - remoteList.size();
            // Only the tracked value is clamped at zero; the raw missingCount is passed to
            // resubmitMedia.
            int trackedCount = missingCount < 0 ? 0 : missingCount;
            HashMap params = ReviewTracker.nativePageParams();
            params.put("missingCount", String.valueOf(trackedCount));
            ReviewTracker.sendExposureEvent("write-review", "/arise.write-review.media-resubmit-request", ReviewTracker.join("write-review",
                    "submit", "media"), params);
            JSONObject object = new JSONObject();
            object.put("tradeOrderId", tradeOrderId);
            object.put("itemId", itemId);
            object.put("sellerId", sellerId);
            object.put("videoId", videoId);
            JSONArray jsonArray = new JSONArray();
            Iterator iterator = remoteList.iterator();
            while (iterator.hasNext()) {
                JSONObject entry = new JSONObject();
                entry.put("url", (String) iterator.next());
                jsonArray.add(entry);
            }
            // The images go as a JSON string of an array of {"url": ...} objects, one per entry in
            // remoteList.
            object.put("imagesStr", jsonArray.toJSONString());
            WriteReviewModel.resubmitMedia(missingCount, object);
        } catch (Throwable th) {
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ImageTask{localList=");
        sb.append(this.localList);
        sb.append(", remoteList=");
        sb.append(this.remoteList);
        sb.append(", videoId='");
        sb.append(this.videoId);
        sb.append('\'');
        sb.append(", tradeOrderId='");
        sb.append(this.tradeOrderId);
        sb.append('\'');
        sb.append(", itemId='");
        sb.append(this.itemId);
        sb.append('\'');
        sb.append(", sellerId='");
        sb.append(this.sellerId);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * The equality test fires once, when the count reaches the local size, and later increments do
     * not fire it again.
     */
    private void onItemCompleted() {
        this.completedCount.incrementAndGet();
        if (completedCount.get() == localList.size()) {
            resubmitMissingMedia();
            if (resubmitTask != null) {
                TaskExecutor.getUiHandler().removeCallbacks(resubmitTask);
            }
        }
    }


    public final void addLocalImage(String path) {
        localList.add(path);
    }

    public final void addRemoteImage(String url) {
        remoteList.add(url);
    }

    public final boolean hasLocalImages() {
        return !localList.isEmpty();
    }

    public final void setVideoId(String id) {
        videoId = id;
    }

    /**
     * Does nothing until sellerId, itemId and tradeOrderId are all non-empty. A local path with no
     * cache entry is skipped here.
     */
    public final void startUpload() {
        if (TextUtils.isEmpty(sellerId) || TextUtils.isEmpty(itemId) || TextUtils.isEmpty(tradeOrderId)) {
            return;
        }
        remoteCountAtStart = remoteList.size();
        for (String path : (ArrayList<String>) localList) {
            if (ImageUploadCache.getInstance().hasUploadedUrl(path)) {
                String url = ImageUploadCache.getInstance().getUploadedUrl(path);
                // EMPTY_URL is the placeholder that markPending stores until a real URL is cached,
                // so this path is uploaded again.
                if (TextUtils.equals(url, "EMPTY_URL")) {
                    // This constructor sets uploadType to 1, so the tracking events from this
                    // upload report 1.
                    ImageUploader.upload(path, new UploadDataSource.UploadListener(path, 0) {
                        @Override
                        public final void onCancel() {
                            // Cancel and failure still count toward completion, so a lost image
                            // does not hold back the final check.
                            int i = ReviewUtils.defaultValue;
                            TaskExecutor.postUi(new Runnable() {
                                @Override
                                public final void run() {
                                    onItemCompleted();
                                }
                            });
                        }
                        @Override
                        public final void onUploaded(String localPath,  String url) {
                            // onUploadSuccess already delivers this callback on the UI thread, so
                            // no post is needed here.
                            if (remoteList != null) {
                                remoteList.add(url);
                                onItemCompleted();
                            }
                        }
                        @Override
                        public final void onFailure(String errorCode, String message) {
                            // super.onFailure sends the upload-fail tracking event before the item
                            // is counted.
                            super.onFailure(errorCode, message);
                            TaskExecutor.postUi(new Runnable() {
                                @Override
                                public final void run() {
                                    onItemCompleted();
                                }
                            });
                        }
                    });
                } else {
                    // A real cached URL is taken at once and counted on the calling thread.
                    ArrayList remotes = remoteList;
                    if (remotes != null) {
                        remotes.add(url);
                        onItemCompleted();
                    }
                }
            }
        }
    }

    /**
     * The order ids must be read before startUpload, which returns early while any of the three is
     * empty.
     */
    public final void readOrderInfo(JSONObject orderInfo) {
        tradeOrderId = d_2.i("tradeOrderId", "", orderInfo);
        itemId = d_2.i("itemId", "", orderInfo);
        sellerId = d_2.i("sellerId", "", orderInfo);
    }
}
