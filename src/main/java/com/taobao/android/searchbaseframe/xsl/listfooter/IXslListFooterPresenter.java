package com.taobao.android.searchbaseframe.xsl.listfooter;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Xsl列表footer Presenter类
 */
public interface IXslListFooterPresenter extends IPresenter<IXslListFooterView, BaseXslListFooterWidget> {
}
