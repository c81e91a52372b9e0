/*
 * Implements the header view as one vertical LinearLayout that is both the root view and the
 * header container, so headers stack top to bottom by insertion index. The container is null until
 * createView runs.
 */
package com.taobao.android.searchbaseframe.business.recommend.listheader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public final class RcmdListHeaderViewImpl extends BaseWidgetView<LinearLayout, RcmdListHeaderPresenter> implements RcmdListHeaderView {

    private LinearLayout container;

    @Override
    public final ViewGroup getListHeaderContainer() {
        return container;
    }

    @Override
    public final LinearLayout getView() {
        return container;
    }

    @Override
    public final Object createView(Activity activity, @Nullable ViewGroup container) {
        this.container = new LinearLayout(activity);
        // The layout is full width and wraps its height. The container argument passed to
        // createView is not used.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        this.container.setLayoutParams(layoutParams);
        this.container.setOrientation(LinearLayout.VERTICAL);
        return this.container;
    }

    @Override
    public final void addHeaderView(int index, View view) {
        // The index must lie between 0 and the current child count, or ViewGroup throws
        // IndexOutOfBoundsException. Example: headers added with index 0 and then 1 end up in that
        // order.
        container.addView(view, index);
    }

    @Override
    public final void removeHeaderView(View view) {
        container.removeView(view);
    }

}
