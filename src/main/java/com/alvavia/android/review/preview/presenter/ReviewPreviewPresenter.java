/*
 * Both actions build a JSONObject of ids and pass it to ReviewPreviewModel with a callback. Only
 * vote reports back to the view. reportReview checks login first and opens the login page instead
 * of sending when the user is logged out.
 */
package com.alvavia.android.review.preview.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.preview.model.ReviewPreviewModel;
import com.alvavia.android.review.preview.model.callback.FailureSuccessCallback;
import com.alvavia.android.review.preview.model.callback.ResultCallback;
import com.alvavia.android.review.preview.model.entity.ReviewEntity;
import com.alvavia.android.review.preview.view.ReviewPreviewView;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.nav.Dragon;

/**
 * Presenter of the review gallery: sends like votes and abuse reports, and hands vote replies
 * back to the gallery.
 */
public final class ReviewPreviewPresenter {
    private final Activity activity;
    private final ReviewPreviewView view;
    private final ReviewPreviewModel model = new ReviewPreviewModel();

    public ReviewPreviewPresenter(Activity activity, ReviewPreviewView view) {
        this.activity = activity;
        this.view = view;
    }

    /** voteType is 1 for a like and 0 to take it back. */
    public final void vote(long itemId, long sellerId, long reviewRateId, int voteType) {
        JSONObject param = new JSONObject();
        param.put("itemId", itemId);
        param.put("sellerId", sellerId);
        param.put("reviewRateId", reviewRateId);
        param.put("voteType", voteType);
        // The callbacks keep param, which becomes the reply handed to the gallery when the server
        // answers with no body.
        model.voteReview(param, new ResultCallback() {
            @Override
            public void onError(String retCode, String retMsg) {
                // On error the gallery is only asked to redraw its current entity, and no reply
                // data is passed.
                view.refreshCurrentEntity();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A reply without reviewRateId gets the voted one added, so the gallery receives
                // the id either way: a reply {"likeCount":5} for review 42 becomes
                // {"likeCount":5,"reviewRateId":42}.
                if (jsonObject != null && !jsonObject.containsKey("reviewRateId")) {
                    jsonObject.put("reviewRateId", reviewRateId);
                }
                view.onReviewUpdated(jsonObject != null ? jsonObject : param);
            }
        });
    }

    /** Reports the review as abuse; a logged-out user is sent to login first. */
    public final void reportReview(ReviewEntity entity) {
        if (entity == null) {
            return;
        }
        // Login is checked before any request is built, and the report is not sent after the login
        // page opens.
        if (!LazAccountProvider.getInstance().isLoggedIn()) {
            Dragon.fromUrl(activity, "shopapp://native.m.shop.example/login?spm=a2a4p.review_list.preview.report").start();
            return;
        }
        JSONObject param = new JSONObject();
        param.put("itemId", entity.getItemId());
        param.put("sellerId", entity.getSellerId());
        param.put("reviewRateId", entity.getReviewRateId());
        model.reportReview(param, new FailureSuccessCallback() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
