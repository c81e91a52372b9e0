/*
 * Handles the reply to liking or unliking a store review. Errors are ignored. On success it
 * searches the runtime data's storeReview.storeReviewInfos for the review whose reviewId equals
 * reviewRateId. It writes the server's isMeLike and likeCount into that review, then refreshes the
 * Chameleon container in two steps: per-review override strings through updateMutableData, then
 * the full biz data through updateBizData. Any exception ends the handler, so no refresh happens.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Updates the like state of one store review that matches the event's "reviewRateId".
 */
class StoreReviewVoteListener implements IRemoteBaseListener {
    final DXArisePdpUpdateEventHandler handler;
    final DXRuntimeContext context;
    /**
     * The event params, used here only to read reviewRateId.
     */
    final JSONObject jsonObject;

    StoreReviewVoteListener(DXArisePdpUpdateEventHandler handler, DXRuntimeContext context, JSONObject jsonObject) {
        this.handler = handler;
        this.context = context;
        this.jsonObject = jsonObject;
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object obj) {
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        try {
            JSONObject data = this.context.getData();
            // A shallow copy: the nested review objects changed below are shared with it, so they
            // appear in newData.
            JSONObject newData = new JSONObject(data);
            org.json.JSONObject responseData = mtopResponse.getDataJsonObject();
            // If reviewRateId is missing, reviewId is null and the equals call below throws, so
            // nothing is updated.
            String reviewId = this.jsonObject.getString("reviewRateId");
            JSONObject storeReviewData = data.getJSONObject("storeReview");
            // A missing storeReview or storeReviewInfos throws here, before any review has been
            // changed.
            JSONArray storeReviewInfosArr = storeReviewData.getJSONArray("storeReviewInfos");
            for (int j = 0; j < storeReviewInfosArr.size(); j++) {
                JSONObject storeReviewInfo = storeReviewInfosArr.getJSONObject(j);
                if (reviewId.equals(storeReviewInfo.getString("reviewId"))) {
                    // The values come from org.json, where a missing key throws. The outer catch
                    // then drops the whole update.
                    storeReviewInfo.put("meLike", responseData.getString("isMeLike"));
                    // approveCount is stored as an Integer; the getString calls below turn it back
                    // into decimal text for the override map.
                    storeReviewInfo.put("approveCount", Integer.valueOf(responseData.getInt("likeCount")));
                    // If the container is null, the getChameleon call throws after the review has
                    // already been written, and no refresh takes place.
                    ChameleonContainer container = ChameleonWidgetUtil.getContainer(this.context);
                    HashMap<String, String> preProcessOverrideData = new HashMap<>();
                    // The override keys are "<reviewId>_approveCount" and "<reviewId>_meLike". For
                    // example, review 42 gives "42_approveCount".
                    preProcessOverrideData.put(reviewId + "_approveCount", storeReviewInfo.getString("approveCount"));
                    preProcessOverrideData.put(reviewId + "_meLike", storeReviewInfo.getString("meLike"));
                    // The string overrides go in first, then newData, which already holds the
                    // changed review object.
                    container.getChameleon().updateMutableData(null, preProcessOverrideData);
                    container.updateBizData(newData, false);
                    // Only the first matching review is updated. If none matches, nothing is
                    // refreshed.
                    return;
                }
            }
        } catch (Exception e) {
        }
    }
}
