package com.zalnotra.android.component.recommendation.view.dxnode;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.constant.Scene;

import java.util.HashMap;
import java.util.Map;

/**
 * The template widget that shows the recommendation ("just for you") lists of the home scene
 * inside a template.
 */
public class RecommendDXWidgetNode extends DXWidgetNode {

    /** Makes the widget for the template engine. */
    public static class Builder implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            // Returns a new widget on each call; param is not read.
            return new RecommendDXWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(Object param) {
        // This does the same as Builder.build, so either one can serve as the factory.
        return new RecommendDXWidgetNode();
    }

    @Override
    protected View onCreateView(Context context) {
        FrameLayout parent = new FrameLayout(context);
        Map<String, Object> params = new HashMap<>();
        // The scene is always BIZ_HOME, whatever template hosts this widget.
        params.put("recommend_scene", Scene.BIZ_HOME);
        // A new pager is built every time the engine asks for a view, and it is the container's
        // only child.
        parent.addView(RecommendViews.buildPagerView(context, parent, params, null, false));
        return parent;
    }
}
