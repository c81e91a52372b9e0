/*
 * Feeds an RcmdRecyclerView's scroll progress back to it: an idle state triggers settleFling, and
 * each scroll adds dy to the owner's scrollOffset, which is zeroed on the first scroll after a new
 * fling so the offset covers only that fling.
 */
package com.taobao.android.searchbaseframe.business.recommend.list.ui;

import androidx.recyclerview.widget.RecyclerView;

final class RcmdScrollListener extends RecyclerView.OnScrollListener {
    final RcmdRecyclerView owner;

    RcmdScrollListener(RcmdRecyclerView owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The hand-off check runs only after scrolling has fully stopped.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            RcmdRecyclerView.settleFling(owner);
        }

        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RcmdRecyclerView rcmdView = owner;
            if (rcmdView.flinging) {
                rcmdView.scrollOffset = 0;
                rcmdView.flinging = false;
            }
            // Drag scrolling also adds to the offset until a later fling or settleFling resets it.
            rcmdView.scrollOffset += dy;
    }
}
