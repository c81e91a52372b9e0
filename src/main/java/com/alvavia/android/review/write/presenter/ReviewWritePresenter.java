/*
 * Connects the write-review view to WriteReviewModel. It can turn a page Uri into request
 * parameters, load the review form through PageLoadCallback, and submit a review. Each request
 * first shows loading on the view. Each response dismisses loading only if the view is still
 * attached.
 */
package com.alvavia.android.review.write.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.core.basic.AbsPresenter;
import com.alvavia.android.review.write.model.WriteReviewModel;
import com.alvavia.android.review.write.model.callback.SubmitCallback;
import com.alvavia.android.review.write.router.WriteReviewRouter;
import com.alvavia.android.review.write.view.WriteReviewView;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.utils.IntentUtils;

import java.util.Map;

/**
 * Presenter for write review page
 */
public final class ReviewWritePresenter extends AbsPresenter<WriteReviewView, WriteReviewModel, WriteReviewRouter> {


    public ReviewWritePresenter(WriteReviewView view) {
        super(view);
    }

    /**
     * Converts the query parameters of the uri into a JSON object.
     *
     * @return params, or null if they cannot be parsed
     */
    public static JSONObject parseParams(Uri uri) {
        // Any Throwable from parsing, including a null uri, results in null being returned.
        Map<String, String> params = null;
        try {
            params = IntentUtils.parseQueryParams(uri.toString());
        } catch (Throwable e) {
        }

        if (params == null) {
            return null;
        }

        // The "__original_url__" entry is removed so it is not sent as a request parameter.
        if(params.containsKey("__original_url__")) {
            params.remove("__original_url__");
        }

        // For example, "?orderId=5&__original_url__=x" yields {"orderId":"5"}.
        JSONObject json = new JSONObject();
        json.putAll(params);
        return json;
    }

    public final void loadReviewDetail(JSONObject jsonObject, Chameleon chameleon, String itemId) {
        // This writes into the caller's object and overrides any itemId it already holds. An empty
        // or null itemId leaves the object as it is.
        if(!TextUtils.isEmpty(itemId)) {
            jsonObject.put("itemId", itemId);
        }

        // Here the view is assumed to be attached, unlike in the async callbacks.
        getView().showLoading();
        model.loadReviewDetail(jsonObject, new PageLoadCallback(this, chameleon, itemId));
    }

    public final void submitReview(JSONObject object) {
        getView().showLoading();
        model.submitReview(object, new SubmitCallback() {
            @Override
            public final void onSuccess(String nextPage) {
                if (getView() != null) {
                    getView().dismissLoading();
                    // The order is: report success, open the server-supplied jump URL if there is
                    // one, then close the page.
                    getView().submitReviewSuccess();
                    if (!TextUtils.isEmpty(nextPage)) {
                        router.open(nextPage);
                    }
                    getView().close();
                }
            }

            @Override
            public final void onFailed(String errorCode, String reason) {
                if (getView() != null) {
                    getView().dismissLoading();
                    // The page stays open so the user can retry.
                    getView().submitReviewFailed(errorCode, reason);
                }
            }
        });

    }
}
