/*
 * Hosts a recommendation view for a JFYComponent inside the trade engine's dynamic list.
 * createView builds the view holder once, from the component's scene and extra params. onBindData
 * later refreshes that holder when the bound component asks for it, then clears the request so the
 * next bind does not refresh again. createView must run before onBindData, because onBindData uses
 * the holder that createView stores.
 */
package com.zalnotra.android.trade.kit.core.recommend;

import android.content.Context;
import android.taobao.windvane.cache.CacheUtils2;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommend.RecommendViewHolder;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;

import java.util.HashMap;
import java.util.Map;

public final class JFYRecommendAdapter extends AbsCommonDxViewHolder {
    JFYComponent component;
    RecommendViewHolder viewHolder;
    private Scene scene;

    public JFYRecommendAdapter(@NonNull Context context, LazTradeEngine engine, Class<? extends JFYComponent> componentType, JFYComponent component) {
        super(context, engine, componentType);
        this.component = component;
        this.scene = component.getScene();
    }

    /**
     * A refresh is triggered by the component's refresh flag or by a true "refresh" entry in its
     * extra params; both are reset afterwards, so rebinding the same component leaves the view
     * untouched.
     */
    @Override
    protected void onBindData(final Object data) {
        JFYComponent component = (JFYComponent)data;
        if (component.getRefresh() ||
            (component.getExtraParams() != null && component.getExtraParams().getBooleanValue(JFYComponent.JFY_REFRESH))) {
            viewHolder.refresh();
            component.setRefresh(false);
            if(component.getExtraParams() != null) {
                component.getExtraParams().remove(JFYComponent.JFY_REFRESH);
            }
        }
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        // Defaults go in first and extra params are copied over them with putAll, so an extra
        // param named recommend_cache or recommend_auto_refresh overrides the default; the scene
        // key is left out when scene is null.
        Map<String, Object> params = new HashMap();
        if (scene != null){
            params.put("recommend_scene", scene);
        }
        params.put("recommend_cache", false);
        params.put("recommend_auto_refresh", true);
        params.put("recommend_action", new CacheUtils2());
        if (component != null) {
            JSONObject extraParams = component.getExtraParams();
            if (extraParams != null) {
                params.putAll(extraParams);
            }
        }
        this.viewHolder = RecommendViews.buildViewHolder(parent.getContext(), parent, params);
        return this.viewHolder.getRecommendView();
    }

    @Override
    protected void initView(@NonNull View rootView) {
    }
}
