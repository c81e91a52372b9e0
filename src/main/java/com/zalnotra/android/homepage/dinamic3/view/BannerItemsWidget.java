/*
 * Connects a DinamicX template node to a BannerImageSwitcher. The attribute setters collect the
 * interval text, the list of image items and the animation style, and onClone copies them to new
 * nodes. onRenderView turns them into an interval, a URL list and an animation flag, then passes
 * these to setData. onCreateView supplies the switcher, and the nested factory builds fresh nodes
 * for the template engine.
 */
package com.zalnotra.android.homepage.dinamic3.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.homepage.dinamic3.nativeview.BannerImageSwitcher;
import com.zalnotra.android.homepage.utils.SafeParser;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;

public final class BannerItemsWidget extends DXWidgetNode {

    private String intervalText;
    private JSONArray imageItems;
    private int animationStyle = 0;

    @Override
    protected final void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (!(view instanceof BannerImageSwitcher)) {
            return;
        }
        // Missing or unparseable text gives 0. That is below the switcher's 1000 ms minimum, so
        // such a banner never auto-rotates.
        int interval = SafeParser.parseInt(intervalText, 0);
        ArrayList<String> imageUrls = new ArrayList<>();
        if (imageItems != null) {
            // Items that are null or lack a non-empty "imageUrl" are skipped, so the URL list can
            // be shorter than the item list.
            for (int i = 0; i < imageItems.size(); i++) {
                JSONObject item = imageItems.getJSONObject(i);
                if (item != null && !TextUtils.isEmpty(item.getString("imageUrl"))) {
                    imageUrls.add(item.getString("imageUrl"));
                }
            }
        }
        String enableGifOpt = "1";
        try {
            // If the lookup fails, the default "1" stays.
            enableGifOpt = OrangeConfig.getInstance().getConfig("wallet_message_controller", "enableLazAnimated", "1");
        } catch (Throwable e) {
        }
        boolean enableLazAnimated = "1".equals(enableGifOpt);
        // With the option at "1", only styles 0 and 1 allow animation; style 2, for example, gives
        // false. With any other option value, animation is always allowed.
        boolean animationEnabled = !enableLazAnimated || animationStyle == 0 || animationStyle == 1;
        ((BannerImageSwitcher) view).setData(interval, imageUrls, animationEnabled);
    }

    @Override
    protected final void onSetStringAttribute(long id, String text) {
        // Attribute keys are hashes of the template attribute names
        if (id == 3522016527368756845L) {
            this.intervalText = text;
        } else {
            super.onSetStringAttribute(id, text);
        }
    }

    @Override
    public final int getDefaultValueForIntAttr(long attrId) {
        // Uses the same key as the animationStyle branch in onSetIntAttribute, so an unset style
        // defaults to 0, which permits animation.
        if (attrId == 4257847683408274037L) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }

    @Override
    protected final void onSetListAttribute(long attrId, JSONArray value) {
        if (attrId == 18043628918535L) {
            this.imageItems = value;
        } else {
            super.onSetListAttribute(attrId, value);
        }
    }

    @Override
    protected final void onSetIntAttribute(long attrId, int intValue) {
        if (attrId == 4257847683408274037L) {
            this.animationStyle = intValue;
        } else {
            super.onSetIntAttribute(attrId, intValue);
        }
    }

    @Override
    public final void onClone(DXWidgetNode oldWidgetNode, boolean isClone) {
        // A null source, or one of another type, returns before super.onClone, so nothing at all
        // is copied.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof BannerItemsWidget)) {
            return;
        }
        super.onClone(oldWidgetNode, isClone);
        BannerItemsWidget oldRotationWidget = (BannerItemsWidget) oldWidgetNode;
        this.intervalText = oldRotationWidget.intervalText;
        // Assigns the same JSONArray reference, so both nodes read one list.
        this.imageItems = oldRotationWidget.imageItems;
        this.animationStyle = oldRotationWidget.animationStyle;
    }

    @Override
    public final DXWidgetNode build(Object Object) {
        return new BannerItemsWidget();
    }

    @Override
    protected final View onCreateView(Context context) {
        return new BannerImageSwitcher(context);
    }

    @Override
    protected final void onMeasure(int width, int height) {
        super.onMeasure(width, height);
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    public static final class BannerItemsWidgetFactory implements z_2 {
        @Override
        public final DXWidgetNode build(Object Object) {
            return new BannerItemsWidget();
        }
    }
}
