/*
 * View contract for the header area, giving the container header widgets are created in and
 * indexed adding and removing of header views for ListHeaderViewSetter.
 */
package com.taobao.android.searchbaseframe.business.recommend.listheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface RcmdListHeaderView extends IView<LinearLayout, RcmdListHeaderPresenter> {

    ViewGroup getListHeaderContainer();

    void addHeaderView(int index, View view);

    void removeHeaderView(View view);

}
