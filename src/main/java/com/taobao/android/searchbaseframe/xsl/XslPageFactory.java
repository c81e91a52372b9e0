/*
 * Holds the creators for the XSL page's presenter and view; the instance fields start as the
 * static defaults, each returning a new PagePresenterImpl or BaseXslPageView per call, and can be
 * replaced per factory.
 */
package com.taobao.android.searchbaseframe.xsl;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPageView;
import com.taobao.android.searchbaseframe.xsl.page.IBaseXslPageView;
import com.taobao.android.searchbaseframe.xsl.page.IPagePresenter;
import com.taobao.android.searchbaseframe.xsl.page.PagePresenterImpl;

public class XslPageFactory {
    public static final Creator<Void, PagePresenterImpl> pagePresenterCreator = (Void v) -> {
        return new PagePresenterImpl();
    };
    public static final Creator<Void, BaseXslPageView> pageViewCreator = (Void v) -> {
        return new BaseXslPageView();
    };

    public Creator<Void, ? extends IPagePresenter> pagePresenter = pagePresenterCreator;
    public Creator<Void, ? extends IBaseXslPageView> pageView = pageViewCreator;
}
