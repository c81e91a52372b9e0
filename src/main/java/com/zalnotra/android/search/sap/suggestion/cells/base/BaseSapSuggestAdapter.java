/*
 * Backs the suggestion list with a plain list of TypedBean items and passes the shared
 * SuggestionCells.factory to the base adapter. setData swaps the list and redraws every row, and
 * getItemCount, v and w read from whichever list was stored last.
 */
package com.zalnotra.android.search.sap.suggestion.cells.base;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.sap.suggestion.base.BaseSapSuggestWidget;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.list.AbsListAdapter;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.util.ListStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于searchbaseframe cell结构的输入态下拉提示列表的适配器
 */
public class BaseSapSuggestAdapter
        extends AbsListAdapter<LasSapModule> {
    /**
     * Starts empty so counting works before setData is first called.
     */
    private List<TypedBean> items = new ArrayList<>();

    public BaseSapSuggestAdapter(@NonNull Activity activity, @NonNull ListStyle listStyle, @NonNull BaseSapSuggestWidget widget) {
        super(SuggestionCells.factory, listStyle, activity, widget, 0, null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<TypedBean> data) {
        // The caller's list is kept by reference, not copied, so later edits to it change what is
        // shown; passing null makes getItemCount throw.
        items = data;
        notifyDataSetChanged();
    }

    @Override
    protected final WidgetViewHolder t(ViewGroup parent) {
        return null;
    }

    @NonNull
    @Override
    protected final WidgetViewHolder u(ViewGroup parent) {
        return null;
    }

    @Override
    public final Object v(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return items.get(position);
    }

    @Override
    public final BaseTypedBean w(int position) {
        return (BaseTypedBean) v(position);
    }

    @Override
    public final boolean x(Object item) {
        return false;
    }

    @Override
    public final boolean y(Object item) {
        return false;
    }


}
