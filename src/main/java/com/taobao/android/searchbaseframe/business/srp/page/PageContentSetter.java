/*
 * View setter that puts a child view first in the page's content layout by calling insertContent
 * with index 0, pushing existing views down, and rejects removal with an IllegalStateException.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class PageContentSetter implements ViewSetter {
    final BaseSrpPageWidget widget;

    PageContentSetter(BaseSrpPageWidget widget) {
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
