/*
 * Single RecyclerView holder that wraps either a native category row or a template holder and
 * forwards bindData to the one chosen by viewType.
 */
package com.zalnotra.android.category.verticalview.widget;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.dinamic.DxSingleViewHolder;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    private CategoryItemRenderer itemHolder = null;
    private CategoryRenderer dinamicElement = null;
    // 101 marks the native item view; any other type is rendered by a dinamic template
    private int viewType;

    /**
     * The view type is stored exactly as passed. If it is 101, bindData looks only at the null
     * itemHolder and binds nothing.
     */
    public CategoryViewHolder(CategoryRenderer dinamicViewHolder, @NonNull ViewGroup itemView, int vt) {
        super(itemView);
        this.viewType = vt;
        this.dinamicElement = dinamicViewHolder;
    }

    /**
     * This constructor always sets type 101, which pairs the native renderer with the branch that
     * uses it.
     */
    public CategoryViewHolder(CategoryItemRenderer itemViewHolder, @NonNull FrameLayout itemView) {
        super(itemView);
        this.viewType = 101;
        this.itemHolder = itemViewHolder;
    }

    /**
     * Null data is ignored. Type 101 goes to the native renderer, and every other type goes to the
     * template holder. A missing holder for the chosen branch makes this a no-op.
     */
    public final void bindData(JSONObject data) {
        if (data == null) {
            return;
        }

        if (viewType == 101) {
            CategoryItemRenderer itemHolder = this.itemHolder;
            if (itemHolder != null) {
                itemHolder.bindData(data);
            }
        } else {
            DxSingleViewHolder dinamicElement = this.dinamicElement;
            if (dinamicElement != null) {
                dinamicElement.bindData(data);
            }
        }
    }
}
