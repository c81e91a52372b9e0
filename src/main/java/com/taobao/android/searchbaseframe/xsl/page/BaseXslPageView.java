package com.taobao.android.searchbaseframe.xsl.page;

import android.app.Activity;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.BaseWidgetView;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;

/**
 * Default XSL page view: an {@link XslPageLayout}.
 */
public class BaseXslPageView extends BaseWidgetView<XslPageLayout, IPagePresenter> implements IBaseXslPageView {
    /**
     * Null before createView, so getView returns null until then.
     */
    private XslPageLayout pageLayout;

    @Override
    public Object createView(Activity activity, ViewGroup parent) {
        pageLayout = new XslPageLayout(activity);
        return pageLayout;
    }

    @Override
    public XslPageLayout getView() {
        return pageLayout;
    }

    /** The pager's offset in the layout (its bottom layer), 0 before the view exists. */
    @Override
    public int getViewPagerBottom() {
        return pageLayout == null ? 0 : pageLayout.getBottomOffset();
    }
}
