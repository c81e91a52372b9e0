/*
 * Supplies PromotionViewHolder instances to the trade engine, each tied to PromotionComponent as
 * the data class it binds.
 */
package com.zalnotra.android.account.component.promotion;

import android.content.Context;

import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;

public final class PromotionHolderFactory implements ViewHolderFactory {
    @Override // com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory
    public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine lazTradeEngine) {
        return new PromotionViewHolder(context, lazTradeEngine, PromotionComponent.class);
    }
}
