/*
 * Adapter for SKU value cells that takes in selection state and out-of-stock flags. setSelections
 * stores three maps (pid to vids, vids by pid, and selected models by property index) and asks
 * RecyclerView to rebind every cell. setOutOfStackMap stores a string-to-boolean map without
 * asking for a rebind. Its holders are click listeners that read their position from the view tag,
 * as in SkuItemAdapter.
 */
package com.zalnotra.android.pdp.common.adapter.revamp;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.pdp.common.adapter.ISkuItem;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SkuItemV21Adapter extends RecyclerView.Adapter {

    private Map<Integer, SkuPropertyModel> selectedModels;
    private Map<String, List<String>> vidsByPid;
    /**
     * Kept apart from vidsByPid, as setSelections receives the two maps as separate arguments.
     */
    private Map<String, List<String>> pidToVids;

    private Map<String, Boolean> outOfStockMap;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SkuItemV21ViewHolder skuItemViewHolder = (SkuItemV21ViewHolder) holder;
        throw null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw null;
    }

    @NonNull
    public List<ISkuItem> getItems(){
        return null;
    }

    public int getSelectPosition() {
        return 0;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public final int getItemViewType(int position) {
        throw null;
    }

    public void setPropertySize(int propertySize) { }

    public void setIndex(int index) { }

    public void setItems(@NonNull Collection<ISkuItem> items) {
        throw null;
    }

    /**
     * The argument order differs from SkuItemAdapter.setSelections: pidToVids comes first, then
     * vidsByPid, then selectedModels.
     */
    public void setSelections(Map<String, List<String>> pidToVids, Map<String, List<String>> vidsByPid, Map<Integer, SkuPropertyModel> selectedModels) {
        this.vidsByPid = vidsByPid;
        this.selectedModels = selectedModels;
        this.pidToVids = pidToVids;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so new flags show only when cells are next bound.
     */
    public void setOutOfStackMap(Map<String, Boolean> outOfStackMap) {
        this.outOfStockMap = outOfStackMap;
    }

    @SuppressWarnings("WeakerAccess")
    public abstract class SkuItemV21ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        SkuItemV21ViewHolder() {
            super(null);
        }

        @Override
        public void onClick(View v) {
            int pos = (int) itemView.getTag();
            // Cells with a negative position tag are ignored.
            if (pos >= 0) {
                throw null;
            }
        }

    }
}
