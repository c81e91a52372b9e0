/*
 * Lets each footer mod place its own view. Additions go to the footer view at the position fixed
 * when the mod was created, and removals go by view reference.
 */
package com.taobao.android.searchbaseframe.business.srp.listfooter;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class ListFooterViewSetter implements ViewSetter {

    final BaseSrpListFooterWidget widget;
    /**
     * The position is captured once at creation and stays fixed, even if earlier footers are later
     * removed.
     */
    final int index;

    ListFooterViewSetter(BaseSrpListFooterWidget widget, int index) {
        this.widget = widget;
        this.index = index;
    }

    @Override
    public final void onRemoveView(@NonNull View mod) {
        ListFooterView view = (ListFooterView) widget.getIView();
        view.removeFooterView(mod);
    }

    @Override
    public final void onAddView(@NonNull View mod) {
        ListFooterView view = (ListFooterView) widget.getIView();
        view.addFooterView(index, mod);
    }
}
