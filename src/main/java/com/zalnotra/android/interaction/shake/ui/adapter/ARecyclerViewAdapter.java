/*
 * Generic RecyclerView adapter base that keeps a data list and an optional selection list, and
 * binds each position's item through BaseViewHolder2. Subclasses create the holders; this class
 * binds and counts them. Both lists are handed in by reference through setDatas and setCheckList,
 * and setDatas does not notify the adapter, so callers must do so.
 */
package com.zalnotra.android.interaction.shake.ui.adapter;

import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Objects;

public abstract class ARecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> dataList;
    private List<T> checkList;
    protected AdapterView.OnItemClickListener onItemClickListener;

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Holders that do not extend BaseViewHolder2 are left unbound.
        if (holder instanceof BaseViewHolder2) {
            BaseViewHolder2<T> viewHolder = (BaseViewHolder2<T>) holder;
            // A negative or out-of-range position, or a null list, binds null, so bind
            // implementations must accept null.
            viewHolder.bind(position < 0 || dataList == null || dataList.size() <= position ? null : dataList.get(position));
        }
        new SoftReference<>(holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return (dataList == null || dataList.isEmpty()) ? 0 : dataList.size();
    }

    public void setDatas(List<T> dataList) {
        this.dataList = dataList;
    }

    public List<T> getDataList() {
        return this.dataList;
    }

    public void setEditModel(boolean edit) {
        if (!edit) {
            // Leaving edit mode empties the selection, so setCheckList must be called before
            // setEditModel(false); entering edit mode keeps the selection.
            checkList.clear();
        }
        notifyDataSetChanged();
    }

    public List<T> getCheckList() {
        return checkList;
    }

    public void setCheckList(List<T> checkList) {
        this.checkList = checkList;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public final void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Objects.toString(holder);
        holder.getAdapterPosition();
        holder.getAdapterPosition();
    }
}
