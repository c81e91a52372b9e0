/*
 * Handles a tap on an entry of an operation popup menu: it dismisses the holder's popup window,
 * takes the operation at the tapped position and, if it is not null, passes it with the anchor
 * view, holder data, engine and page name to LazOrderOperationViewHolder.handleOperationClick.
 */
package com.zalnotra.android.order_manager.core.holder;

import android.view.View;

import com.zalnotra.android.order_manager.core.component.biz.LazOrderOperationComponent;
import com.zalnotra.android.order_manager.core.component.entity.OrderOperation;
import com.zalnotra.android.order_manager.core.panel.popmenu.SimpleStringAdapter;

import java.util.List;

final class OperationItemClickListener implements SimpleStringAdapter.OnItemClickListener {

    final LazOrderOperationViewHolder holder;
    final List operations;
    final View anchorView;

    OperationItemClickListener(LazOrderOperationViewHolder holder, List operations, View anchorView) {
        this.holder = holder;
        this.operations = operations;
        this.anchorView = anchorView;
    }

    @Override
    public final void onItemClick(int i) {
        // Dismissed before anything else, so the menu closes even when the entry turns out to be
        // null.
        holder.popupWindow.dismiss();
        OrderOperation orderOperation =
                (OrderOperation) this.operations.get(i);
        if (orderOperation != null) {
            LazOrderOperationViewHolder.handleOperationClick(anchorView, holder.data, orderOperation, holder.engine, holder.getTrackInfo());
        }
    }
}
