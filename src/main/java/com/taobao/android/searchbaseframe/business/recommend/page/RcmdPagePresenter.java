/*
 * Presenter contract that pairs RcmdPageView with BaseRcmdPageWidget and adds no methods.
 */
package com.taobao.android.searchbaseframe.business.recommend.page;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface RcmdPagePresenter extends IPresenter<RcmdPageView,BaseRcmdPageWidget> {
}
