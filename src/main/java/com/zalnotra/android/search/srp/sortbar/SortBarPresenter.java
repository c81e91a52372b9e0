/*
 * Presenter contract for the sort bar, pairing SortBarView with SortBarWidget and exposing the
 * bar's title.
 */
package com.zalnotra.android.search.srp.sortbar;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface SortBarPresenter extends IPresenter<SortBarView, SortBarWidget> {
    String getSortBarTitle();
}
