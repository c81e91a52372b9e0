/*
 * Shows a recommendation list inside the SilkRoad list. createView builds a RecommendViewHolder
 * from a parameter map and keeps it; the map holds the scene and fixed defaults, overlaid with the
 * component's extra params. onDataChanged later asks that holder to refresh when the bound
 * component requests it.
 */
package com.zaldelio.android.silkroad.adapter.holder;

import android.content.Context;
import android.taobao.windvane.cache.CacheUtils2;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.component.recommend.RecommendViewHolder;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zaldelio.android.silkroad.core.component.SilkRoadJFYComponent;
import com.zaldelio.android.silkroad.dinamic.adapter.DxViewHolder;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;

import java.util.HashMap;

public final class SilkRoadJFYViewHolder extends DxViewHolder {
    RecommendViewHolder recommendHolder;
    SilkRoadJFYComponent component;
    private Scene scene;

    public SilkRoadJFYViewHolder(@NonNull Context context, NormalSilkRoadEngine engine, Class<? extends SilkRoadJFYComponent> dataClass,
                                 SilkRoadJFYComponent component) {
        super(context, engine, dataClass);
        this.component = component;
        // The scene is read once here, from the component the adapter found when it created this
        // holder.
        this.scene = component.getScene();
    }

    @Override
    protected final void onDataChanged(Object curData) {
        SilkRoadJFYComponent jfy = (SilkRoadJFYComponent) curData;
        if (jfy.getRefresh() || (jfy.getExtraParams() != null && jfy.getExtraParams().getBooleanValue("refresh"))) {
            this.recommendHolder.refresh();
            // Both refresh flags are cleared after refreshing, so rebinding the same component on
            // a later onBindViewHolder does not refresh again.
            jfy.setRefresh(false);
            if (jfy.getExtraParams() != null) {
                jfy.getExtraParams().remove("refresh");
            }

        }


    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        HashMap map = new HashMap();
        Scene scene = this.scene;
        if (scene != null) {
            map.put("recommend_scene", scene);
        }

        map.put("recommend_cache", false);
        map.put("recommend_auto_refresh", true);
        map.put("recommend_action", new CacheUtils2());
        if (this.component != null) {
            com.alibaba.fastjson.JSONObject params = this.component.getExtraParams();
            if (params != null) {

                // Extra params are added last, so a key in them such as recommend_cache overrides
                // the default set above.
                map.putAll(params);
            }
        }

        this.recommendHolder = RecommendViews.buildViewHolder(parent.getContext(), parent, map);
        return this.recommendHolder != null ? this.recommendHolder.getRecommendView() : null;
    }

    @Override
    protected final void bindView(@NonNull View view) {

    }
}
