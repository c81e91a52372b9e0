/*
 * Sends each view added through this setter into the widget's list container, and refuses any
 * removal by throwing IllegalStateException, so a list view added here cannot be taken back out.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class ListContainerSetter implements ViewSetter {
    final BaseSrpNormalChildPageWidget widget;
    ListContainerSetter(BaseSrpNormalChildPageWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void removeView(@NonNull View view) {
        throw new IllegalStateException("can't remove list from page");
    }

    @Override
    public final void addView(@NonNull View view) {
        widget.getListContainer().addView(view);
    }
}
