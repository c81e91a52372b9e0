/*
 * Wraps a PreferenceCardView as a card. bind hands the item's preferences to the view and
 * registers a callback that reports preference clicks and saves as click events and moves to the
 * next card through the layout manager. onAttach sends the same exposure event as the other
 * content cards, with an spm from the content id and the shop id in the path when present. The
 * constructor does not set the layout manager, so setLayoutManager must be called before
 * onNextCard fires, or the scroll call hits a null field.
 */
package com.alvavia.android.homepage.second.viewholder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alvavia.android.compat.utils.LogUtils;
import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.bean.CardShopItem;
import com.alvavia.android.homepage.second.widget.CardLayoutManager;
import com.alvavia.android.preference.provider.widget.PreferenceCardView;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;

import java.util.HashMap;

public final class PreferenceContentViewHolder extends BaseCardViewHolder {

    private PreferenceCardView preferenceView;
    /**
     * Set only through setLayoutManager and read only by the onNextCard callback.
     */
    private CardLayoutManager layoutManager;

    public PreferenceContentViewHolder(@NonNull PreferenceCardView itemView) {
        super(itemView);
        preferenceView = itemView;
    }

    @Override
    public final void bind(CardItem cardItem) {
        this.cardItem = cardItem;
        preferenceView.bindPreferences(cardItem.preferences);
        preferenceView.setOnPreferenceCardCallback(new PreferenceCardView.OnPreferenceCardCallback() {
            @Override
            public final void onPreferenceClick() {
                // Click and save events both pass null extra params and differ only in their page
                // path.
                HomepageTracker.sendClickWithPage("explore_channel", "/arise.explore_channel.preference_clk", null);
            }

            @Override
            public final void onNextCard() {
                layoutManager.smoothScrollToNext();
            }

            @Override
            public final void onPreferenceSave() {
                HomepageTracker.sendClickWithPage("explore_channel", "/arise.explore_channel.preference_save", null);
            }
        });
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
            CardShopItem shopItem = cardItem.contentShop;
            // A shop id is added only when the shop item, its shop and a non-empty shopId all
            // exist: contentId 42 with shopId 7 gives "/contentId=42&shop_id=7".
            if (shopItem != null && shopItem.shop != null && !TextUtils.isEmpty(shopItem.shop.shopId)) {
                params = "/contentId=" + cardItem.contentId
                        + "&shop_id=" + shopItem.shop.shopId;
            } else {
                params = "/contentId=" + cardItem.contentId;
            }
            HomepageTracker.sendExposureWithPage("explore_channel", params, spmMap);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                LogUtils.error("Explore", "PreferenceContentViewHolder onAppear exception:" + e.getMessage());
            }
        }
    }

    @Override
    public final void onDetach() {

    }

    public final void setLayoutManager(CardLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
