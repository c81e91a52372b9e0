/*
 * Relays each change event of an observable list to a RecyclerView adapter as the closest matching
 * notify call, so that the adapter can animate only the rows that changed. A callback instance is
 * attached to one list with addOnListChangedCallback and keeps its adapter for its whole life.
 */
package com.zalnotra.android.videoproduction.tixel.android.databinding;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards ObservableList changes to a RecyclerView adapter.
 */
public class AdapterListChangedCallback<T extends ObservableList> extends ObservableList.OnListChangedCallback<T> {
    private final RecyclerView.Adapter adapter;

    public AdapterListChangedCallback(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(T list) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(T list, int positionStart, int itemCount) {
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(T list, int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(T list, int fromPosition, int toPosition, int itemCount) {
        // A range move is sent as single-item moves, and each move shifts the items between its
        // two ends. The order keeps every item that has not yet moved at its old index. For a move
        // toward the front (from=5, to=2, count=2), sending 5→2 and then 6→3 works, while sending
        // 6→3 first would push the item at 5 to 6. Moves toward the back therefore run from the
        // last item down.
        if (fromPosition > toPosition) {
            for (int i=0 ; i<itemCount; i++) {
                adapter.notifyItemMoved(fromPosition + i, toPosition + i);
            }
        } else {
            for (int i=itemCount-1 ; i>=0; i--) {
                adapter.notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }
    }

    @Override
    public void onItemRangeRemoved(T list, int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
