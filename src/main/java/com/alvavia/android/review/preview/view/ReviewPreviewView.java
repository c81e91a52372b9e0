package com.alvavia.android.review.preview.view;

import com.alibaba.fastjson.JSONObject;

/** The review gallery the preview presenter reports vote results to. */
public interface ReviewPreviewView {

    /** A vote went through: the reply carries the review's new like state. */
    void onReviewUpdated(JSONObject json);

    /** A vote failed: the shown like state goes back to the review's data. */
    void refreshCurrentEntity();
}
