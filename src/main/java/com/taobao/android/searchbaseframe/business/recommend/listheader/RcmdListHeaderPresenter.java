/*
 * Presenter contract pairing RcmdListHeaderView with BaseRcmdListHeaderWidget, adding no methods.
 */
package com.taobao.android.searchbaseframe.business.recommend.listheader;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface RcmdListHeaderPresenter extends IPresenter<RcmdListHeaderView, BaseRcmdListHeaderWidget> {

}
