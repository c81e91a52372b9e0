/*
 * View contract for the recommend tab list, built on a plain RecyclerView and paired with an
 * IRcmdTabListPresenter.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListView;

public interface IRcmdTabListView extends IBaseListView<RecyclerView, IRcmdTabListPresenter> {
}
