/*
 * Runs from the RecyclerView's message queue to scroll the guide target row into place and show
 * the overlay once the row has been laid out. It registers a one-shot global layout listener on
 * the row's item view before scrolling, so showGuide measures the row at its new position.
 */
package com.zalnotra.android.order_manager.core.panel.guide;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.secure.android.common.encrypt.aes.a_2;
import com.zalnotra.android.trade.kit.core.adapter.holder.TradeRecyclerViewHolder;

final class ScrollToGuideRunnable implements Runnable {

    final ReceivedGuidePanel panel;
    final int position;

    ScrollToGuideRunnable(ReceivedGuidePanel panel, int position) {
        this.panel = panel;
        this.position = position;
    }

    @Override
    public final void run() {
        if (ReceivedGuidePanel.isActivityGone(panel)) {
            return;
        }

        RecyclerView.ViewHolder viewHolder = panel.recyclerView.findViewHolderForAdapterPosition(position);
        // Only TradeRecyclerViewHolder rows are handled. A row that is not bound, or is of another
        // type, ends the attempt.
        if (!(viewHolder instanceof TradeRecyclerViewHolder)) {
            return;
        }
        // The scroll offset is half the value that a_2.h returns for the activity.
        int i = a_2.h(panel.activity) / 2;
        View itemView = ((TradeRecyclerViewHolder) viewHolder).getViewHolder().getView();
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                ReceivedGuidePanel.showGuide(panel, itemView);
                // The listener removes itself after the first layout pass, so later passes do not
                // call showGuide again.
                itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        panel.layoutManager.scrollToPositionWithOffset(position, i);
    }
}
