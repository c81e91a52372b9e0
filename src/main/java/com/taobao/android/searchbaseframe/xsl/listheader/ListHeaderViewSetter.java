/*
 * ViewSetter handed to each list header widget. It appends the widget's view to the end of the
 * list header container (index -1) and removes it on request, always through the owning widget's
 * current view.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * 把listHeader的视图加入或移出列表头容器
 */
final class ListHeaderViewSetter implements ViewSetter {
    final BaseXslListHeaderWidget widget;

    ListHeaderViewSetter(BaseXslListHeaderWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onRemoveView(@NonNull View view) {
        ((IBaseXslListHeaderView)widget.getIView()).removeListHeaderView(view);
    }

    @Override
    public void onAddView(@NonNull View view) {
        ((IBaseXslListHeaderView) widget.getIView()).addListHeaderView(-1, view);
    }
}
