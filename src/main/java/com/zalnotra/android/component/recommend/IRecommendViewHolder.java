package com.zalnotra.android.component.recommend;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

/** A recommendation view and the way to give it request parameters. */
public interface IRecommendViewHolder {
    /**
     * The view the host adds to its own layout.
     */
    View getRecommendView();

    void setParams(JSONObject params);
}
