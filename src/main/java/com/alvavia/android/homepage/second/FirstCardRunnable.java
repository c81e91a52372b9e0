/*
 * Looks up the view holder at the adapter position returned by the layout manager's b1() and calls
 * onAttach on it if it is a card holder. It does nothing once the fragment's recycler view is
 * null.
 */
package com.alvavia.android.homepage.second;

import androidx.recyclerview.widget.RecyclerView;
import com.alvavia.android.homepage.second.viewholder.BaseCardViewHolder;

final class FirstCardRunnable implements Runnable{
    final AriseSecondFloorFragment.FirstCardHost host;
    FirstCardRunnable(AriseSecondFloorFragment.FirstCardHost host){
        this.host = host;
    }
    @Override
    public final void run() {
        if (host.fragment.recyclerView != null) {
            RecyclerView.ViewHolder holder = host.fragment.recyclerView.findViewHolderForAdapterPosition(host.fragment.layoutManager.b1());
            // findViewHolderForAdapterPosition returns null when no holder is bound at that
            // position, and null fails instanceof, so the attach call is skipped.
            if (holder instanceof BaseCardViewHolder) {
                ((BaseCardViewHolder) holder).onAttach();
            }
        }
    }
}
