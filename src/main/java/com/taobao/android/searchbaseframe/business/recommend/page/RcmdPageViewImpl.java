/*
 * Page view built as a FrameLayout that fills its parent and is kept in a field; it offers no view
 * pager parent.
 */
package com.taobao.android.searchbaseframe.business.recommend.page;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public final class RcmdPageViewImpl extends BaseWidgetView<ViewGroup,RcmdPagePresenter> implements RcmdPageView {
    private FrameLayout container;
    @Override
    public final Object createView(Activity activity, ViewGroup stub) {
        container = new FrameLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    @Override
    public final ViewGroup getViewPagerParent() {
        // Returns null rather than the container, so BaseRcmdPageWidget.getViewPagerParent also
        // yields null.
        return null;
    }
}
