/*
 * View contract the page widget drives: a pager adapter and current item, a switch between two
 * content layouts with separate visibility, tab strip visibility, tab and clear listeners, and
 * indexed child insertion, typed with an AbstractMediaNode presenter.
 */
package com.zalnotra.android.search.sap.page;

import android.view.View;
import android.widget.FrameLayout;

import com.zalnotra.android.search.sap.SearchFragmentAdapter;
import com.taobao.android.searchbaseframe.widget.IView;

public interface PanelConfirmCallback extends IView<FrameLayout, AbstractMediaNode> {

    void setAdapter(SearchFragmentAdapter adapter);

    void setShowStyle(boolean isAnim);

    void setNewViewVisible(boolean visible);

    void setOldViewVisible(boolean visible);

    void setCurrentItem(int position);

    void setOnTabChangeListener(LasSapPageView.TabChangeListener listener);

    void setTabShow(boolean tabShow);

    void setOnClickListener(LasSapPageView.ClickListener listener);

    void addChildView(int index, View view);
}
