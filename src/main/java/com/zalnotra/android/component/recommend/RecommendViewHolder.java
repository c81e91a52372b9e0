package com.zalnotra.android.component.recommend;

import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommend.datasource.RecommendRepo;
import com.zalnotra.android.component.recommend.widget.RecommendPagerAdapter;

import java.util.HashMap;

/**
 * Holds a recommendation ("just for you") view built by RecommendViews: the pager layout, its
 * adapter and the data repo of its scene.
 */
public class RecommendViewHolder implements IRecommendViewHolder {
    private final LinearLayout recommendView;
    private final RecommendPagerAdapter adapter;
    private final RecommendRepo repo;

    /**
     * Built by RecommendViews, which may pass a null adapter when the pager's adapter was already
     * collected.
     */
    RecommendViewHolder(LinearLayout recommendView, RecommendPagerAdapter adapter, RecommendRepo repo) {
        this.recommendView = recommendView;
        this.adapter = adapter;
        this.repo = repo;
    }

    @Override
    public View getRecommendView() {
        return recommendView;
    }

    /** Sets the request parameters of the recommendations and loads them again with them. */
    @Override
    public void setParams(JSONObject params) {
        // Null params leave both the repo and the adapter unchanged.
        if (params == null) {
            return;
        }
        // The repo and the adapter may each be null, so each is updated separately.
        if (repo != null) {
            // The repo gets a shallow copy, so later changes to params do not reach it; the
            // adapter gets params itself.
            repo.updateParams(new HashMap<>(params));
        }
        if (adapter != null) {
            adapter.refreshWithExtraParams(params);
        }
    }

    /** Loads the recommendations again from the first page. */
    public void refresh() {
        if (adapter != null) {
            adapter.refreshData();
        }
    }

    public RecommendPagerAdapter getAdapter() {
        return adapter;
    }
}
