/*
 * Supplies SupportVH instances to the trade engine, each tied to SupportComponent as the data
 * class it binds.
 */
package com.zalnotra.android.account.component.support;

import android.content.Context;

import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;

public final class SupportHolderFactory implements ViewHolderFactory {
    @Override // com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory
    public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine lazTradeEngine) {
        return new SupportVH(context, lazTradeEngine, SupportComponent.class);
    }
}
