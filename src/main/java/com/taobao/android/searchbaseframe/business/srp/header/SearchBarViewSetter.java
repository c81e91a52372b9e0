/*
 * Connects the search bar widget to the header through setSearchBar. Adding passes the view;
 * removing passes null, which clears the container unless the bar is standalone.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class SearchBarViewSetter implements ViewSetter {

    final BaseSrpHeaderWidget widget;

    SearchBarViewSetter(BaseSrpHeaderWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onRemoveView(@NonNull View view) {
        ((IBaseSrpHeaderView) widget.getIView()).setSearchBar(null);
    }

    @Override
    public final void onAddView(@NonNull View view) {
        ((IBaseSrpHeaderView) widget.getIView()).setSearchBar(view);
    }
}
