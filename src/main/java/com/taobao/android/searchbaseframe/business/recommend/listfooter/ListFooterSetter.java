/*
 * ViewSetter given to each footer mod widget, so that the widget's view is inserted into, or
 * removed from, the footer container through the owning widget's ListFooterView.
 */
package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class ListFooterSetter implements ViewSetter{
    final BaseRcmdListFooterWidget widget;
    /**
     * Set to the number of footer widgets already kept when the setter was made, so successive
     * footers take slots 0, 1, 2 in order.
     */
    final int index;

    ListFooterSetter(BaseRcmdListFooterWidget widget, int index) {
        this.widget = widget;
        this.index = index;
    }

    @Override
    public final void unsetView(@NonNull View view) {
        ((ListFooterView) widget.getIView()).removeItemView(view);
    }

    @Override
    public final void setView(@NonNull View view) {
        ((ListFooterView) widget.getIView()).addItemView(index, view);
    }

}
