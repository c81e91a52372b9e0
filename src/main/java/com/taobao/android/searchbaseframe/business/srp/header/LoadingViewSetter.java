/*
 * Connects the loading widget to the header by adding its view to the loading container. Any
 * removal throws IllegalStateException, so the loading view stays once attached.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class LoadingViewSetter implements ViewSetter {

    final BaseSrpHeaderWidget widget;

    LoadingViewSetter(BaseSrpHeaderWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onRemoveView(@NonNull View view) {
        throw new IllegalStateException("don't remove loading");
    }

    @Override
    public final void onAddView(@NonNull View view) {
        ((IBaseSrpHeaderView) widget.getIView()).addLoadingView(view);
    }
}
