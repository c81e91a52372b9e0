/*
 * Presenter contract that pairs the list header view type with its list header widget type.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IListHeaderPresenter extends IPresenter<IBaseXslListHeaderView, BaseXslListHeaderWidget> {
}
