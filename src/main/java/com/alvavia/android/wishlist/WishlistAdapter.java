/*
 * Package-private list adapter for the wishlist fragment that passes the context and engine to
 * CommonDxRecyclerAdapter. Both of its overrides are final and only delegate to the superclass, so
 * it adds no binding or view-holder logic of its own.
 */
package com.alvavia.android.wishlist;

import android.content.Context;
import android.view.ViewGroup;

import com.alvavia.android.wishlist.core.engine.AriseWishlistBaseEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.TradeRecyclerViewHolder;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.CommonDxRecyclerAdapter;

final class WishlistAdapter extends CommonDxRecyclerAdapter {
    WishlistAdapter(Context context, AriseWishlistBaseEngine engine) {
        super(context, engine);
    }

    @Override
    public final void onBindViewHolder(TradeRecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public final TradeRecyclerViewHolder createTradeViewHolder(ViewGroup parent, int viewType) {
        return super.createTradeViewHolder(parent, viewType);
    }
}
