/*
 * Lets each header mod place its own view. Additions go to the header view along with the position
 * fixed when the mod was created, and removals go by view reference.
 */
package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class ListHeaderViewSetter implements ViewSetter {
    final BaseSrpListHeaderWidget widget;
    /**
     * The position is captured once at creation and stays fixed, even if earlier headers are later
     * removed.
     */
    final int index;

    ListHeaderViewSetter(BaseSrpListHeaderWidget widget, int index) {
        this.widget = widget;
        this.index = index;
    }

    @Override
    public final void onRemoveView(@NonNull View mod) {
        ListHeaderView view = (ListHeaderView) widget.getIView();
        view.removeHeaderView(mod);
    }

    @Override
    public final void onAddView(@NonNull View mod) {
        ListHeaderView view = (ListHeaderView) widget.getIView();
        view.addHeaderView(index, mod);
    }
}
