/*
 * Presenter contract for the recommend list, which binds it to IRcmdListView and RcmdListWidget
 * and exposes the list's PartnerRecyclerView.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

public interface IRcmdListPresenter extends
                            IBaseListPresenter<IRcmdListView, RcmdListWidget> {
    PartnerRecyclerView getRecyclerView2();
}
