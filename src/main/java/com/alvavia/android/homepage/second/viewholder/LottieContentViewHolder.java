/*
 * Card that plays a Lottie animation loaded from the item's content URL, using the memory cache,
 * disk cache and network loader shared through LottieCacheManager. bind configures and starts
 * playback only for a non-empty URL, onAttach resumes playback and sends an exposure event, and
 * onDetach cancels the animation. The exposure carries an spm value built from the content id,
 * tracking fields copied from the item's JSON, and a page path that adds the shop id when the item
 * has one.
 */
package com.alvavia.android.homepage.second.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieDrawable;
import com.alvavia.android.compat.utils.LogUtils;
import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.bean.CardShopItem;
import com.zalnotra.android.component.utils.LottieCacheManager;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zaldelio.android.R;

import java.util.HashMap;

public final class LottieContentViewHolder extends BaseCardViewHolder {

    private LazLottieAnimationScaleView lottieView;

    public LottieContentViewHolder(@NonNull View itemView) {
        super(itemView);
        lottieView = itemView.findViewById(R.id.lottie_view);
        // MATRIX scale type is set once for the holder's whole lifetime, not per bind.
        lottieView.setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    public final void bind(CardItem cardItem) {
        this.cardItem = cardItem;
        if (!TextUtils.isEmpty(cardItem.contentUrl)) {
            try {
                lottieView.setAutoPlay(true);
                lottieView.setLottieMemCache(LottieCacheManager.getInstance().getMemCache());
                lottieView.setLottieDiskCache(LottieCacheManager.getInstance().getDiskCache());
                lottieView.setNetworkLoader(LottieCacheManager.getInstance().getNetworkLoader());
                lottieView.setRepeatCount(LottieDrawable.INFINITE);
                lottieView.setLottieUrl(cardItem.contentUrl);
                lottieView.playAnimation();
            } catch (Exception e) {}
        }
    }

    @Override
    public final void onAttach() {
        // Playback resumes even before an item is bound; only the tracking below needs cardItem.
        lottieView.playAnimation();
        if (cardItem == null) {
            return;
        }
        try {
            HashMap<String, String> spmMap = new HashMap<>();
            spmMap.put("spm", "a2a4p.explore_channel." + cardItem.contentId);
            HomepageTracker.addParamsFromJson(spmMap, cardItem.tracking);

            String params;
            CardShopItem shopItem = cardItem.contentShop;
            if (shopItem != null && shopItem.shop != null && !TextUtils.isEmpty(shopItem.shop.shopId)) {
                // For contentId 42 and shopId 7 this gives "/contentId=42&shop_id=7"; with no shop
                // or an empty shopId the path is "/contentId=42".
                params = "/contentId=" + cardItem.contentId
                        + "&shop_id=" + shopItem.shop.shopId;
            } else {
                params = "/contentId=" + cardItem.contentId;
            }
            HomepageTracker.sendExposureWithPage("explore_channel", params, spmMap);
        } catch (Exception e) {
            // Tracking failures never reach the caller; they are logged only when the exception
            // has a message.
            if (!TextUtils.isEmpty(e.getMessage())) {
                LogUtils.error("Explore", "LottieContentViewHolder onAppear exception:" + e.getMessage());
            }
        }
    }

    @Override
    public final void onDetach() {
        lottieView.cancelAnimation();
    }
}
