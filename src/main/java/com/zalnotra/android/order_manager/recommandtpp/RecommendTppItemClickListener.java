package com.zalnotra.android.order_manager.recommandtpp;

import com.zalnotra.android.component.recommendation.been.componentnew.JustForYouV11Component;
import com.zalnotra.android.component.recommendation.delegate.product.RecommendProductListener;

/**
 * Hears the taps on a recommendation card (the card itself, not its interaction button).
 */
public interface RecommendTppItemClickListener extends RecommendProductListener {
    /**
     * RecommendTileListener ignores a null item.
     */
    void onItemClick(JustForYouV11Component item);
}
