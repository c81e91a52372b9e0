// Stands in for com.alibaba.android.vlayout.DelegateAdapter of the vlayout library: one RecyclerView adapter made
// of several sub-adapters laid one after another; positions and view types are handed on to the sub-adapter that
// owns them.
package com.alibaba.android.vlayout;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SHIFT = 1000;
    private final List<Adapter> adapters = new ArrayList<>();
    private final VirtualLayoutManager layoutManager;

    /** A sub-adapter, with the layout helper that places its items. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Unlike vlayout's DelegateAdapter, which asks each sub-adapter for its onCreateLayoutHelper
     * and hands those helpers to the VirtualLayoutManager, this stub never calls
     * onCreateLayoutHelper, so the helpers are never created and layoutManager is only kept.
     */
    public void setAdapters(List<? extends Adapter> list) {
        adapters.clear();
        if (list != null) {
            adapters.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAdapter(Adapter adapter) {
        adapters.add(adapter);
        notifyDataSetChanged();
    }

    public void clear() {
        adapters.clear();
        notifyDataSetChanged();
    }

    public int getAdaptersCount() {
        return adapters.size();
    }

    private int[] find(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < start + count) {
                return new int[]{i, position - start};
            }
            start += count;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int n = 0;
        for (Adapter a : adapters) {
            n += a.getItemCount();
        }
        return n;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = find(position);
        if (at == null) {
            return -1;
        }
        return at[0] * TYPE_SHIFT + adapters.get(at[0]).getItemViewType(at[1]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int index = viewType < 0 ? -1 : viewType / TYPE_SHIFT;
        if (index < 0 || index >= adapters.size()) {
            return null;
        }
        return adapters.get(index).onCreateViewHolder(parent, viewType % TYPE_SHIFT);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = find(position);
        if (at != null) {
            adapters.get(at[0]).onBindViewHolder(holder, at[1]);
        }
    }
}
