package com.alvavia.android.homepage.second.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the explore cards out one after the other, vertically, and knows the card being shown: the
 * first one fully visible, else the first one visible.
 */
public class CardLayoutManager extends LinearLayoutManager {

    private RecyclerView recyclerView;

    public CardLayoutManager() {
        super(null, RecyclerView.VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The view is held only while attached, for smoothScrollToNext, and is cleared on detach.
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    /** The adapter position of the card being shown, -1 when none is laid out. */
    public int getCurrentPosition() {
        int position = findFirstCompletelyVisibleItemPosition();
        // When no card is wholly visible, the first partly visible card counts.
        return position != RecyclerView.NO_POSITION ? position : findFirstVisibleItemPosition();
    }

    /** Same as getCurrentPosition (the name its callers use). */
    public int b1() {
        return getCurrentPosition();
    }

    /** Back to the first card with no scroll offset (after the cards were replaced). */
    public void resetOffset() {
        scrollToPositionWithOffset(0, 0);
    }

    /** Scrolls on to the card after the one shown. */
    public void smoothScrollToNext() {
        // This does nothing when detached or at the last item. getItemCount includes the loading
        // card, so that card can be scrolled to.
        if (recyclerView != null && getCurrentPosition() + 1 < getItemCount()) {
            recyclerView.smoothScrollToPosition(getCurrentPosition() + 1);
        }
    }
}
