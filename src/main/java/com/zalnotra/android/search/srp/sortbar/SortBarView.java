/*
 * Sort bar view contract: a ViewGroup-backed IView tied to SortBarPresenter that also accepts
 * SortBarCommands, whose destroy it redeclares.
 */
package com.zalnotra.android.search.srp.sortbar;

import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IView;

public interface SortBarView extends IView<ViewGroup, SortBarPresenter>, SortBarCommands {
    @Override
    void destroy();
}
