/*
 * A contract for the search results list view: it hands the list out as the header's partner,
 * manages blank header space, and scrolls the list by a distance.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListView;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;

public interface IBaseSrpListView extends IBaseListView<android.widget.RelativeLayout, SrpListPresenterContract> {
    @NonNull
    SearchAppBarLayout.AppBarPartner getAppBarPartner();

    int getBlankHeight();

    @Override
    android.widget.RelativeLayout getView();

    void setBlankHeaderHeight(int blankHeight);

    void setBlankHeaderHeightVisibility(int visibility);

    void setBlankHeight(int blankHeight);

    /**
     * The distance is vertical pixels, which the shown implementation animates with
     * smoothScrollBy.
     */
    void scrollRecyclerBy(int predictY);
}
