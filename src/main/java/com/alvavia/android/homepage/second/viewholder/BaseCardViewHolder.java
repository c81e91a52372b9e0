/*
 * Base for RecyclerView holders that show one CardItem. bind stores the item, and onVisible
 * reports an exposure hit for it through the default analytics tracker. Subclasses supply the
 * attach and detach hooks. trackExposure reads the protected cardItem field, so it does nothing
 * until bind has stored a non-null item.
 */
package com.alvavia.android.homepage.second.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.bean.CardShopItem;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCardViewHolder extends RecyclerView.ViewHolder {
    protected CardItem cardItem;

    public abstract void onAttach();

    public abstract void onDetach();

    public BaseCardViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * True when (x, y) lies in a box that has the layout's current size and its top-left corner at
     * (start, top), edges included. With start 10 and width 100, x 110 is inside and 110.5 is not.
     */
    public static boolean isPointInside(FrameLayout frameLayout, float x, float y, float start, float top) {
        return x >= start && x <= start + frameLayout.getWidth() && y >= top && y <= top + frameLayout.getHeight();
    }

    public void bind(CardItem cardItem) {
        this.cardItem = cardItem;
    }

    /**
     * Both arguments are ignored here, so every call records an exposure.
     */
    public void onVisible(float visibility, float threshold) {
        trackExposure();
    }

    /**
     * Sends one custom hit on the explore_channel page whose spm ends in the content id. The shop
     * id is added to the argument string only when the whole shop chain is present.
     */
    public final void trackExposure() {
        Map<String, String> args;
        if (cardItem == null) {
            return;
        }
        try {
            Map<String, String> pageInfo = new HashMap<>();
            // For contentId 42 this gives "a2a4p.explore_channel.42".
            String style = "a2a4p.explore_channel." + cardItem.contentId;
            pageInfo.put("spm", style);
            CardShopItem shop = cardItem.contentShop;
            // A null contentShop, a null inner shop, or a null or empty shopId all take the plain
            // branch.
            if (shop == null || shop.shop == null || TextUtils.isEmpty(shop.shop.shopId)) {
                args = new UTOriginalCustomHitBuilder(
                    "explore_channel",
                    2101,
                        "/contentId=" + cardItem.contentId,
                    null,
                    null,
                    pageInfo)
                    .build();
                UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
                tracker.send(args);
            } else {
                // With contentId 42 and shop id 7 the argument reads "/contentId=42&shop_id=7".
                args = new UTOriginalCustomHitBuilder(
                    "explore_channel",
                    2101,
                    "/contentId=" + cardItem.contentId + "&shop_id=" + shop.shop.shopId,
                    null,
                    null,
                    pageInfo)
                    .build();
                UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
                tracker.send(args);
            }
        } catch (Exception e) {
            if (TextUtils.isEmpty(e.getMessage())) return;
            String message = e.getMessage();
        }
    }
}
