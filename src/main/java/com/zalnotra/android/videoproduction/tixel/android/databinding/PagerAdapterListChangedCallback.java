/*
 * Relays observable list changes to a ViewPager PagerAdapter. Every event, whatever its range,
 * becomes a full refresh.
 */
package com.zalnotra.android.videoproduction.tixel.android.databinding;

import androidx.databinding.ObservableList;
import androidx.viewpager.widget.PagerAdapter;

public class PagerAdapterListChangedCallback<T extends ObservableList> extends ObservableList.OnListChangedCallback<T> {
    private final PagerAdapter adapter;

    public PagerAdapterListChangedCallback(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(T list) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(T list, int positionStart, int itemCount) {
        // PagerAdapter has no notify call for a range of items, so changed, inserted, moved and
        // removed ranges all fall back to notifyDataSetChanged and the range arguments are
        // ignored.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(T list, int positionStart, int itemCount) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeMoved(T list, int fromPosition, int toPosition, int itemCount) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeRemoved(T list, int positionStart, int itemCount) {
        adapter.notifyDataSetChanged();
    }
}
