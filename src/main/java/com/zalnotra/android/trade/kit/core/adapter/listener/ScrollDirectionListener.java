package com.zalnotra.android.trade.kit.core.adapter.listener;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollDirectionListener extends RecyclerView.OnScrollListener {

    /**
     * Invoked when the list scrolls down.
     */
    public void onScrollDown() {
    }

    /**
     * Invoked when the list scrolls up.
     */
    public void onScrollUp() {
    }

    /**
     * Invoked when the list is at the bottom.
     */
    public void onReachBottom() {
    }

    /**
     * Invoked when the list is at the top.
     */
    public void onReachTop() {
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // can't scroll up vertically, we are at the top
        if (!recyclerView.canScrollVertically(-1)) {
            onReachTop();
        }
        // can't scroll down vertically, we are at the bottom
        else if (!recyclerView.canScrollVertically(1)) {
            onReachBottom();
        }
        // dy<0 means scroll up
        else if (dy < 0) {
            onScrollUp();
        }
        // dy>0 means scroll down
        else if (dy > 0) {
            onScrollDown();
        }
    }
}
