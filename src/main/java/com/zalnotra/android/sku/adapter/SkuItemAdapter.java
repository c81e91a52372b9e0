/*
 * RecyclerView adapter for SKU items that keeps a map of selected values per property and a map of
 * property models by index. setSelections replaces both maps and asks the RecyclerView to rebind
 * every row.
 */
package com.zalnotra.android.sku.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.pdp.common.adapter.ISkuItem;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SkuItemAdapter extends RecyclerView.Adapter {

    private Map<String, List<String>> valuesByProperty;
    private Map<Integer, SkuPropertyModel> propertyModels;

    public void setIndex(int index) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SkuItemViewHolder viewHolder = (SkuItemViewHolder) holder;
        
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    public void setItems(@NonNull Collection<ISkuItem> items) {

    }

    /**
     * Stores the given map objects themselves, so later changes the caller makes to them are seen
     * on the next bind; notifyDataSetChanged forces a full rebind rather than per-item updates.
     */
    public void setSelections(Map<String, List<String>> valuesByProperty, Map<Integer, SkuPropertyModel> propertyModels) {
        this.valuesByProperty = valuesByProperty;
        this.propertyModels = propertyModels;
        notifyDataSetChanged();
    }

    public abstract class SkuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SkuItemViewHolder() {
            super(null);
        }

        @Override
        public void onClick(View v) {
            // Reads the row position stored as the view tag; the cast fails if no Integer tag was
            // set.
            final int tag = (int) itemView.getTag();
            if (tag >= 0) {

            }
        }
    }
}
