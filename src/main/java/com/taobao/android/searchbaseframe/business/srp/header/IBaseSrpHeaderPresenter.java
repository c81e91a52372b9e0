/*
 * Presenter contract tying IBaseSrpHeaderView to BaseSrpHeaderWidget; it adds no methods.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseSrpHeaderPresenter extends IPresenter<IBaseSrpHeaderView, BaseSrpHeaderWidget> {
}
