/*
 * Presenter contract pairing a ListFooterView with a BaseSrpListFooterWidget.
 */
package com.taobao.android.searchbaseframe.business.srp.listfooter;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface ListFooterPresenter extends IPresenter<ListFooterView, BaseSrpListFooterWidget> {

}
