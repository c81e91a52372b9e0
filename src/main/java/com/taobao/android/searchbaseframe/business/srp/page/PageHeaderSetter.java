/*
 * View setter that places the header at index 1 of the page's content layout, clamped to 0 when
 * that layout is empty, and rejects removal with an IllegalStateException.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class PageHeaderSetter implements ViewSetter {
    final BaseSrpPageWidget widget;

    PageHeaderSetter(BaseSrpPageWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onRemoveView(@NonNull View view) {
        throw new IllegalStateException("can't remove header from page?");
    }

    @Override
    public final void onAddView(@NonNull View view) {
        PageView pageView = (PageView) widget.getIView();
        pageView.insertContent(1, view);
    }
}
