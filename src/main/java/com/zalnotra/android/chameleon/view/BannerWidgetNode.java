package com.zalnotra.android.chameleon.view;

import com.taobao.android.dinamicx.widget.DXSliderLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/** Banner: a slider whose pages are the template's item nodes (one banner picture each). */
public class BannerWidgetNode extends DXSliderLayout {

    /**
     * build returns a BannerWidgetNode, so nodes built from this one keep its type.
     */
    @Override
    public DXWidgetNode build(Object param) {
        return new BannerWidgetNode();
    }

    public static final class BannerWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new BannerWidgetNode();
        }
    }
}
