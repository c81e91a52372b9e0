package com.taobao.android.searchbaseframe.xsl.page;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Presenter of an XSL page.
 */
public interface IPagePresenter extends IPresenter<IBaseXslPageView, BaseXslPageWidget> {
}
