/*
 * Reaches the fragment's recycler view through its host and finds the holder at the adapter
 * position given by b1(). If that holder is a card holder, it calls onAttach. Without a recycler
 * view, it returns at once.
 */
package com.alvavia.android.homepage.second;

import androidx.recyclerview.widget.RecyclerView;
import com.alvavia.android.homepage.second.viewholder.BaseCardViewHolder;

final class SecondCardRunnable implements Runnable{
    final AriseSecondFloorFragment.SecondCardHost host;
    SecondCardRunnable(AriseSecondFloorFragment.SecondCardHost host){
        this.host = host;
    }
    @Override
    public final void run() {
        if (host.fragment.recyclerView != null) {
            RecyclerView.ViewHolder holder = host.fragment.recyclerView.findViewHolderForAdapterPosition(host.fragment.layoutManager.b1());
            // An unbound position yields a null holder, which this check also filters out.
            if (holder instanceof BaseCardViewHolder) {
                ((BaseCardViewHolder) holder).onAttach();
            }
        }
    }
}
