/*
 * Image card for shop content that reuses ImageContentViewHolder's image binding and hides the
 * common card's shop banner and Lottie view. It makes the whole item open the content URL through
 * a type-0 ViewClickListener. Exposure is sent on attach with the content-id spm and shop-aware
 * page path, and again through trackExposure when the card becomes visible.
 */
package com.alvavia.android.homepage.second.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.bean.CardShopItem;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;

import java.util.HashMap;

public final class ShopContentViewHolder extends ImageContentViewHolder {

    public ShopContentViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(CardItem cardItem) {
        super.bind(cardItem);
        shopBannerContainer.setVisibility(View.GONE);
        mLazLottieAnimationView.setVisibility(View.GONE);
        // Type 0 makes ViewClickListener cast its target to this holder and its extra argument to
        // the CardItem.
        itemView.setOnClickListener(new ViewClickListener(0, this, cardItem));
    }

    @Override
    public final void onAttach() {
        if (cardItem == null) {
            return;
        }
        try {
            HashMap<String, String> spmMap = new HashMap<>();
            spmMap.put("spm", "a2a4p.explore_channel." + cardItem.contentId);
            HomepageTracker.addParamsFromJson(spmMap, cardItem.tracking);

            String params;
            // Example: contentId 42 with shopId 7 yields "/contentId=42&shop_id=7", otherwise
            // "/contentId=42".
            CardShopItem shopItem = cardItem.contentShop;
            if (shopItem != null && shopItem.shop != null && !TextUtils.isEmpty(shopItem.shop.shopId)) {
                params = "/contentId=" + cardItem.contentId
                        + "&shop_id=" + shopItem.shop.shopId;
            } else {
                params = "/contentId=" + cardItem.contentId;
            }
            HomepageTracker.sendExposureWithPage("explore_channel", params, spmMap);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                e.getMessage();
            }
        }
    }

    @Override
    public final void onVisible(float fVisibilityPercents, float positionRatio) {
        trackExposure();
    }
}
