package com.zalnotra.android.component.recommendation.view.dxnode;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/**
 * Only a holder for the nested banner node; it has no members of its own.
 */
public class BannerDxNodes {

    /**
     * The template node of a banner card in the recommendation list: a plain container that the template
     * lays its children out in. It is its own factory for the template engine.
     */
    public static class BannerNode extends DXWidgetNode implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            // Each call returns a new node, and param is not read.
            return new BannerNode();
        }

        @Override
        protected View onCreateView(Context context) {
            // The view is an empty FrameLayout; its children come from the template.
            return new FrameLayout(context);
        }
    }
}
