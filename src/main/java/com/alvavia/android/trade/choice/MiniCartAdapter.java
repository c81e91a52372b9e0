/*
 * List adapter for the mini cart: holders come from the parent's createTradeViewHolder path, and
 * after the parent binds a row, the row at position 0 gets a one-pixel top margin while other rows
 * are left as the parent set them.
 */
package com.alvavia.android.trade.choice;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.trade.shopping.structure.LazCartTradeRecyclerAdapter;
import com.zalnotra.android.trade.kit.core.adapter.holder.TradeRecyclerViewHolder;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

final class MiniCartAdapter extends LazCartTradeRecyclerAdapter {

    MiniCartAdapter(Context context, TradeSilkRoadEngine engine) {
        super(context, engine);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.createTradeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TradeRecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (position == 0) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // The cast expects margin-capable params; when the row view has no params yet, the
            // margin step is skipped.
            if (marginLayoutParams != null) {
                marginLayoutParams.setMargins(0, 1, 0, 0);
                // setLayoutParams makes the view request a new layout with the changed margin;
                // editing the params object alone would not trigger one.
                holder.itemView.setLayoutParams(marginLayoutParams);
            }
        }
    }

    @Override
    public TradeRecyclerViewHolder createTradeViewHolder(ViewGroup parent, int viewType) {
        return super.createTradeViewHolder(parent, viewType);
    }
}
