/*
 * Restarts automatic scrolling of the hot-list slots when the outer pager settles. It first
 * cancels AutoScrollHelper's pending initial-scroll and exposure tasks, then schedules a new
 * exposure check. That check is for the current slot when AutoScrollHelper.isItemFullyVisible
 * accepts it. Otherwise the slot's inner list is first rewound to row 0 and the position comes
 * from findStartPosition.
 */
package com.zalnotra.android.homepage.main.view.hot;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class HotListScrollListener extends RecyclerView.OnScrollListener {

    final RecyclerView recyclerView;
    final AutoScrollHelper helper;

    HotListScrollListener(AutoScrollHelper helper, HorizontalScrollComponent recyclerView) {
        this.helper = helper;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state is handled; drags and flings still in progress are ignored.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        helper.scrollHandler.removeCallbacks(helper.initialScrollTask);
        helper.exposureHandler.removeCallbacks(helper.exposureTask);

        HorizontalScrollAdapter.SlotViewHolder holder =
                (HorizontalScrollAdapter.SlotViewHolder) this.recyclerView.findViewHolderForAdapterPosition(helper.currentPosition);
        if (AutoScrollHelper.isItemFullyVisible(holder)) {
            AutoScrollHelper.scheduleExposureCheck(helper);
        } else {
            if (holder != null) {
                holder.recycler.reset();
                holder.innerAdapter.notifyDataSetChanged();
            }
            helper.exposureHandler.removeCallbacks(helper.exposureTask);
            helper.currentPosition = helper.findStartPosition();
            AutoScrollHelper.scheduleExposureCheck(helper);
        }
    }
}
