package com.taobao.android.searchbaseframe.xsl.page;

import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;

/**
 * View of an XSL page: the layered page layout (headers, tab, child page pager).
 */
public interface IBaseXslPageView extends IView<XslPageLayout, IPagePresenter> {

    /** Where the child page pager starts (px from the page top); the lists offset their content by it. */
    int getViewPagerBottom();
}
