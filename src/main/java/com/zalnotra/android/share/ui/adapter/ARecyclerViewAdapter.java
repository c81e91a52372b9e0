/*
 * Base RecyclerView adapter holding a data list, a list of checked items and an item click
 * listener for subclasses, which supply onCreateViewHolder. The final onBindViewHolder passes each
 * BindableViewHolder its item and caches the holder by position through a soft reference.
 * setEditModel and setSelectAll change the checked list and then call notifyDataSetChanged.
 * setDatas and setCheckList only swap lists, so callers must notify themselves.
 */
package com.zalnotra.android.share.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.share.utils.ShareUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class ARecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Maps a position to the last holder bound there; entries are soft references, so the garbage
     * collector may clear them and a lookup can yield null.
     */
    protected SparseArray<SoftReference<RecyclerView.ViewHolder>> holderCache;
    protected Context context;
    protected List<T> dataList;
    protected AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Checked items, matched against dataList by equals; getCheckList returns this live list, not
     * a copy.
     */
    private List<T> checkList;

    public ARecyclerViewAdapter(Context context, List<T> datas) {
        holderCache = new SparseArray<SoftReference<RecyclerView.ViewHolder>>();
        dataList = new ArrayList<T>();
        checkList = new ArrayList<T>();
        this.context = context;
        this.dataList = datas;
        if (dataList == null) {
            dataList = new ArrayList<T>();
        }
        LayoutInflater.from(context);
    }

    public ARecyclerViewAdapter(Context context, List<T> datas,
                                AdapterView.OnItemClickListener onItemclickListener) {
        this(context, datas);
        this.onItemClickListener = onItemclickListener;
    }

    public List<T> getCheckList() {
        return checkList;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return (ShareUtils.isListEmpty(dataList) ? 0 : dataList.size());
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof BindableViewHolder) {
            BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
            // Positions outside dataList bind null, so a subclass's bindData must accept null
            // data.
            bindableViewHolder.bindData(i < 0 || dataList == null
                    || dataList.size() <= i ? null : dataList.get(i));
        }
        holderCache.put(i, new SoftReference<RecyclerView.ViewHolder>(holder));
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Objects.toString(holder);
        holder.getAdapterPosition();
        holderCache.remove(holder.getAdapterPosition() - 1);
    }

    public void setCheckList(List<T> checkList) {
        this.checkList = checkList;
    }

    public void setDatas(List<T> datas) {
        this.dataList = datas;
    }

    public void setEditModel(boolean model) {
        if (!model) {
            // Leaving edit mode clears the selection; entering it keeps whatever is already
            // checked.
            checkList.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectAll(boolean checked) {
        if (checked) {
            checkList.clear();
            checkList.addAll(dataList);
        } else {
            // Unchecking inverts the selection: with data [A, B, C] and checked [A], checkList
            // becomes [B, C]. The list object is replaced, so a reference taken earlier from
            // getCheckList stops tracking it.
            List<T> newAll = new ArrayList<>();
            if (!ShareUtils.isListEmpty(dataList)) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (!checkList.contains(dataList.get(i))) {
                        newAll.add(dataList.get(i));
                    }
                }
            }
            checkList = newAll;
        }
        notifyDataSetChanged();
    }
}
