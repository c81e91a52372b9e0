package com.taobao.android.searchbaseframe.xsl.page;

import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

/**
 * Default presenter of an XSL page. The page's child pages and tabs are not part of this code, so
 * there is nothing to bind when it starts.
 */
public class PagePresenterImpl extends BaseWidgetPresenter<IBaseXslPageView, BaseXslPageWidget> implements IPagePresenter {

    /**
     * Left empty on purpose: this presenter binds nothing when it starts, so no listeners or state
     * are set up here.
     */
    @Override
    public void init() {
    }
}
