/*
 * Issues the three network requests of the write-review page: load the review form, submit a
 * review, and resubmit media. The first two report back through callbacks supplied by the
 * presenter. Resubmission is static and reports only to tracking through ResubmitMediaListener.
 */
package com.alvavia.android.review.write.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.core.basic.BaseModel;
import com.alvavia.android.review.core.network.LazUserMtopRequest;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.alvavia.android.review.core.network.LazUserRemoteListener;
import com.alvavia.android.review.write.model.callback.ReviewDetailCallback;
import com.alvavia.android.review.write.model.callback.SubmitCallback;
import com.alvavia.android.review.write.upload.ImageUploadCache;
import com.taobao.highway.JsonFieldReader;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Model for write review page
 */
public final class WriteReviewModel extends BaseModel {

    /**
     * Created in onCreate. The two instance request methods dereference it, so onCreate must run
     * before they are called. The static resubmitMedia does not use it.
     */
    private LazUserMtopUtils network;

    @Override
    public void onCreate() {
        network = new LazUserMtopUtils();
    }

    /**
     * pageLoad
     */
    public final void loadReviewDetail(JSONObject uploadInfo, final ReviewDetailCallback callback) {
        LazUserMtopRequest mtopRequest = new LazUserMtopRequest("mtop.lazada.review.app.myreview.getReviewV3Detail", "1.0");
        // The caller's JSON, such as parsed page query parameters, is sent as the request
        // parameters unchanged.
        mtopRequest.setRequestParams(uploadInfo);
        this.network.sendRequest(mtopRequest, new LazUserRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String message) {
                if (callback != null) {
                    // The error passes the listener's message as the code and the response's
                    // retMsg as the reason, plus a trace id derived from the response.
                    callback.onError(message, mtopResponse.getRetMsg(), getEagleEyeTraceId(mtopResponse));
                }
            }
        });
    }

    /**
     * Submit
     */
    public final void submitReview(JSONObject commitInfo, final SubmitCallback callback) {
        LazUserMtopRequest mtopRequest = new LazUserMtopRequest("mtop.lazada.review.app.myreview.submitReviewV3", "1.0");
        JSONObject root = new JSONObject();
        // The whole review is serialized into a single "reviewStr" parameter and sent by POST,
        // which suits a large body.
        root.put("reviewStr", commitInfo.toJSONString());
        mtopRequest.setRequestParams(root);
        mtopRequest.httpMethod = MethodEnum.POST;
        network.sendRequest(mtopRequest, new LazUserRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject object) {
                // A successful network call can still be a business failure. The "success" flag
                // decides, and a missing "msg" or "jumpUrl" falls back to "".
                boolean success = JsonFieldReader.optBoolean(object, "success");
                String reason = JsonFieldReader.getStringOrDefault("msg", "", object);
                String jumpUrl = JsonFieldReader.getStringOrDefault("jumpUrl", "", object);
                if (callback != null) {
                    if (success) {
                        JSONObject reviewMap = JsonFieldReader.getJsonObject(object, "toReviewMap");
                        callback.onSuccess(jumpUrl);
                        // The cached upload task is started only after the server accepts the
                        // review, and after the callback has been told. If callback is null, this
                        // step is skipped as well.
                        ImageUploadCache.getInstance().startCurrentTask();
                    } else {
                        // Business failures use the fixed code "submitBizError" with the server's
                        // message as the reason.
                        callback.onFailed("submitBizError", reason);
                    }
                }
            }

            @Override
            public void onResultError(MtopResponse response, String message) {
                if (callback != null) {
                    // Network failures use the listener message as the code instead.
                    callback.onFailed(message, response.getRetMsg());
                }
            }
        });
    }


    /**
     * Fire-and-forget. It uses the same "reviewStr" POST shape as submitReview against the media
     * endpoint, and outcomes go only to tracking.
     */
    public static void resubmitMedia(int missingCount, @NonNull JSONObject jsonObject) {
        LazUserMtopRequest mtopRequest = new LazUserMtopRequest("mtop.lazada.review.app.myreview.submitReviewMedia", "1.0");
        JSONObject root = new JSONObject();
        root.put("reviewStr", jsonObject.toJSONString());
        mtopRequest.setRequestParams(root);
        mtopRequest.httpMethod = MethodEnum.POST;
        LazUserMtopUtils.sendRequest(mtopRequest, new ResubmitMediaListener(missingCount));
    }

}
