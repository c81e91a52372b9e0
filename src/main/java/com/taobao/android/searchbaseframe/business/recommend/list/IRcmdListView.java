/*
 * View contract for the recommend list, whose list component is a PartnerRecyclerView driven by an
 * IRcmdListPresenter.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

public interface IRcmdListView extends IBaseListView<PartnerRecyclerView, IRcmdListPresenter> {
}
