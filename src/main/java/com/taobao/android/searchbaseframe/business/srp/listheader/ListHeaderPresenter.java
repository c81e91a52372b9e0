/*
 * Presenter contract pairing a ListHeaderView with a BaseSrpListHeaderWidget.
 */
package com.taobao.android.searchbaseframe.business.srp.listheader;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface ListHeaderPresenter extends IPresenter<ListHeaderView, BaseSrpListHeaderWidget> {
}
