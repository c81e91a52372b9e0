/*
 * Adapts header mod widgets to the ViewSetter contract by redirecting adding and removing of their
 * root view into the owner widget's RcmdListHeaderView.
 */
package com.taobao.android.searchbaseframe.business.recommend.listheader;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class ListHeaderViewSetter implements ViewSetter {

    final BaseRcmdListHeaderWidget owner;
    /**
     * The header's position in mListHeaderWidgets when it was created, passed to addHeaderView so
     * views keep theme order.
     */
    final int index;

    ListHeaderViewSetter(BaseRcmdListHeaderWidget owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void removeView(@NonNull View view) {
        RcmdListHeaderView iView = (RcmdListHeaderView) owner.getIView();
        iView.removeHeaderView(view);
    }

    @Override
    public final void addView(@NonNull View view) {
        RcmdListHeaderView iView = (RcmdListHeaderView) owner.getIView();
        iView.addHeaderView(index, view);
    }

}
