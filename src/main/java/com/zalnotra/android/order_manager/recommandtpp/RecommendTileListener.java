/*
 * Turns a tile tap into a click hit and a navigation. The spm is built from the tile's position,
 * and the scm joins the hit only when present. The product opens through the router only when the
 * tile has a URL, and a null tile or context does nothing.
 */
package com.zalnotra.android.order_manager.recommandtpp;

import android.content.Context;
import android.taobao.windvane.jsbridge.HashMapFactory;
import android.text.TextUtils;

import com.zalnotra.android.component.recommendation.been.componentnew.JustForYouV11Component;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.nav.Dragon;

import java.util.Map;

/**
 * A tap on a recommendation tile of the order detail: reports the click with the tile's spm
 * ("a2a4p.order_detail.just4u.<position>", as its exposure) and opens the product.
 */
public final class RecommendTileListener implements RecommendTppItemClickListener {
    private final Context context;

    public RecommendTileListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(JustForYouV11Component item) {
        if (item == null || context == null) {
            return;
        }
        // A tile at position 3 gives spm a2a4p.order_detail.just4u.3, sent both as the hit's spm
        // and inside its parameters.
        String spm = "a2a4p.order_detail.just4u." + item.getItemPosition();
        Map<String, String> params = HashMapFactory.createMap("page_device_type", "android", "spm", spm);
        if (!TextUtils.isEmpty(item.getScm())) {
            params.put("scm", item.getScm());
        }
        OrderTrackHelper.sendPageEvent("order_detail", "/lazada_shopping.recommend.recommend_click", spm, params);
        if (!TextUtils.isEmpty(item.getItemUrl())) {
            Dragon.fromUrl(context, item.getItemUrl()).start();
        }
    }
}
