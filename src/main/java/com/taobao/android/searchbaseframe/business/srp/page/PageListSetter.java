/*
 * View setter that inserts the list view at index 0 of the page's content layout, ahead of any
 * header already there, and rejects removal with an IllegalStateException.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class PageListSetter implements ViewSetter {
    final BaseSrpPageWidget widget;

    PageListSetter(BaseSrpPageWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onRemoveView(@NonNull View view) {
        throw new IllegalStateException("can't remove list from page");
    }

    @Override
    public final void onAddView(@NonNull View view) {
        PageView pageView = (PageView) widget.getIView();
        pageView.insertContent(0, view);
    }
}
