/*
 * Handles one fetched page of review media for the preview. On success it parses the media list.
 * When offset is positive, it finds the index where the list moves past the first offset distinct
 * reviews and copies the items from there to the end. It then reads the paging fields and calls
 * onSuccess. An error reply calls onError. Both callbacks are skipped when the callback is null.
 */
package com.alvavia.android.review.preview.model;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.core.network.LazUserRemoteListener;
import com.alvavia.android.review.preview.model.callback.ErrorSuccessCallback;
import com.alvavia.android.review.preview.model.entity.ReviewMediaEntity;
import com.taobao.highway.JsonFieldReader;

import java.util.ArrayList;
import java.util.HashSet;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Listener for a page of review media; offset is the number of distinct reviews already shown to
 * the user.
 */
class ReviewMediaPageListener extends LazUserRemoteListener {
    /**
     * A count of distinct reviews, not of media items: several media of one review count once.
     */
    final int offset;
    final ErrorSuccessCallback callback;
    final ReviewPreviewModel reviewPreviewModel;

    ReviewMediaPageListener(ReviewPreviewModel reviewPreviewModel, int offset, ErrorSuccessCallback callback) {
        this.reviewPreviewModel = reviewPreviewModel;
        this.offset = offset;
        this.callback = callback;
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        ArrayList<ReviewMediaEntity> fetchMediaList = ReviewMediaEntity.parseMediaList(jsonObject, true);
        // An offset of zero or less keeps the whole list; only a positive offset triggers the
        // scan.
        if (offset > 0) {
            if (fetchMediaList != null && !fetchMediaList.isEmpty()) {
                // index of the first media item that belongs to a review beyond the first `offset` distinct reviews
                int shouldOffset = -1;
                // Collects distinct reviewRateIds in list order; media sharing an id count as one
                // review.
                HashSet<Long> buf = new HashSet<>();
                for (int i = 0; i < fetchMediaList.size(); i++) {
                    // reviewRateId is boxed to Long for the set, so equal ids compare equal
                    // whatever object holds them.
                    long reviewRateId = fetchMediaList.get(i).getReviewRateId();
                    if (!buf.contains(reviewRateId)) {
                        buf.add(reviewRateId);
                        // Example: offset 2 with ids A,A,B,C,C gives sizes 1,1,2,3, so
                        // shouldOffset is 3, the first C item.
                        if (buf.size() > offset) {
                            shouldOffset = i;
                            break;
                        }
                    }
                }
                // If the list never passes offset distinct reviews, shouldOffset stays -1 and this
                // block is skipped.
                if (shouldOffset >= 0) {
                    ArrayList<ReviewMediaEntity> copy = new ArrayList<>();
                    // The loop advances shouldOffset itself. With shouldOffset 3 in a five-item
                    // list, it copies items 3 and 4.
                    for (; shouldOffset < fetchMediaList.size(); shouldOffset++) {
                        copy.add(fetchMediaList.get(shouldOffset));
                    }
                }
            }
        }
        // Paging values fall back to 0 when "paging" or its fields are absent.
        JSONObject paging = JsonFieldReader.getJsonObject(jsonObject, "paging");
        // Reading currentPage and totalPages has no effect on which callback is called.
        JsonFieldReader.getNumberInt(0, paging, "currentPage");
        JsonFieldReader.getNumberInt(0, paging, "totalPages");

        // Success is reported even when the media list is null or empty.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onResultError(MtopResponse response, String retCode) {
        // No error detail reaches the callback; it only learns that the call failed.
        if (callback != null) {
            String retMsg = response.getRetMsg();
            callback.onError();
        }
    }
}
