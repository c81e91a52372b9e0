/*
 * Creates a MyOrdersVH for the given context and engine, with MyOrdersComponent as the bean type
 * the holder is tied to; MyOrdersVH.FACTORY holds one shared instance.
 */
package com.zalnotra.android.account.component.myorders;

import android.content.Context;

import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;

public final class MyOrdersVHFactory implements ViewHolderFactory {

    @Override
    public AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine lazTradeEngine) {
        return new MyOrdersVH(context, lazTradeEngine, MyOrdersComponent.class);
    }
}
