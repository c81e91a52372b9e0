/*
 * Presenter contract that joins the base list presenter, typed to the XSL list view and child page
 * widget, with IRcmdListWidget.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import com.taobao.android.searchbaseframe.business.IRcmdListWidget;
import com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter;

public interface IListPresenter extends IBaseListPresenter<IBaseXslListView, ListChildPageWidget>, IRcmdListWidget {
}
