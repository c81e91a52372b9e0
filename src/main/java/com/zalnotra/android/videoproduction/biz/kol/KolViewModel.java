/*
 * Holds the post screen's state in LiveData fields that the screen observes and writes, and turns
 * that state into one post request. The getters hand out the live objects themselves, so the
 * screen writes the text, products and hashtags straight into them, while updateVideoModel sets
 * the video. submit reads the current values once and sends them, so edits made after the call do
 * not change a request already sent. It sets its first values with setValue and the network
 * callbacks report with postValue, so submit must run on the main thread while the callbacks may
 * arrive on any thread.
 */
package com.zalnotra.android.videoproduction.biz.kol;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.videoproduction.model.HashTagItem;
import com.zalnotra.android.videoproduction.model.ProductItem;
import com.zalnotra.android.videoproduction.network.NetService;
import com.zalnotra.android.videoproduction.network.Request;

import java.util.ArrayList;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The state of the post screen: the text, the video, the tagged products and hashtags, and the
 * submit request (its loading state and its result: "begin", "success" or the error message).
 */
public class KolViewModel extends ViewModel {

    /** 1 while a request runs (show the loading view), 2 when it is over. */
    public final MutableLiveData<Integer> loadingStatus = new MutableLiveData<>();

    private final MutableLiveData<String> postContent = new MutableLiveData<>();
    private final MutableLiveData<VideoModel> videoData = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<ProductItem>> products = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<HashTagItem>> hashTags = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showDialog = new MutableLiveData<>();
    private final MutableLiveData<String> result = new MutableLiveData<>();

    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public MutableLiveData<String> getPostContent() {
        return postContent;
    }

    public MutableLiveData<VideoModel> getVideoData() {
        return videoData;
    }

    public MutableLiveData<ArrayList<ProductItem>> getProducts() {
        return products;
    }

    public MutableLiveData<ArrayList<HashTagItem>> getHashTags() {
        return hashTags;
    }

    public MutableLiveData<Boolean> getShowDialog() {
        return showDialog;
    }

    public MutableLiveData<String> getResult() {
        return result;
    }

    public void updateVideoModel(VideoModel videoModel) {
        videoData.setValue(videoModel);
    }

    /**
     * Before the shooting page opens: it is to warn on leaving when the post already has a video
     * that a new one would replace.
     */
    public void updateShowDialog() {
        // True exactly when a video is already set; with no video the value is false, never null.
        showDialog.setValue(videoData.getValue() != null);
    }

    /** Sends the post; the result arrives in {@link #getResult()}. */
    public void submit(Long topicId, String idempotentKey) {
        // setValue needs the main thread; observers see "begin" and loading status 1 before the
        // request is sent.
        result.setValue("begin");
        loadingStatus.setValue(1);

        VideoModel video = videoData.getValue();
        Long videoId = null;
        // The id is sent as a number. An id that is empty or not a valid long (for example "abc",
        // or one past Long.MAX_VALUE) is dropped, and the post goes out with a null video id
        // instead of failing.
        if (video != null && !TextUtils.isEmpty(video.videoId)) {
            try {
                videoId = Long.valueOf(video.videoId);
            } catch (NumberFormatException ignored) {
            }
        }
        // One object per tagged product with the keys itemId and skuId, sent as a JSON string. No
        // products, or a null list, gives the string "[]".
        JSONArray items = new JSONArray();
        if (products.getValue() != null) {
            for (ProductItem product : products.getValue()) {
                JSONObject item = new JSONObject();
                item.put("itemId", product.auctionId);
                item.put("skuId", product.skuId);
                items.add(item);
            }
        }
        // Unlike the products, the hashtags go as the array itself and hold only their themeIds. A
        // null list gives an empty array.
        JSONArray themeIds = new JSONArray();
        if (hashTags.getValue() != null) {
            for (HashTagItem tag : hashTags.getValue()) {
                themeIds.add(tag.themeId);
            }
        }
        // Only a positive topic id is sent: null, 0 or -5 become null, while 42 stays 42.
        Long topic = topicId != null && topicId > 0 ? topicId : null;
        NetService.postDetail(idempotentKey, postContent.getValue(), videoId, topic, items.toJSONString(), themeIds,
                new Request.NetworkListener() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // postValue, because the listener may be called off the main thread. The
                        // loading status ends before the result is set.
                        loadingStatus.postValue(2);
                        result.postValue("success");
                    }

                    @Override
                    public void onFailure(MtopResponse response, String errorMsg) {
                        loadingStatus.postValue(2);
                        // A null or empty error message is reported as "error", so the result is
                        // never empty.
                        result.postValue(TextUtils.isEmpty(errorMsg) ? "error" : errorMsg);
                    }
                });
    }
}
