/*
 * Contract for the footer view: a LinearLayout container plus insertion by index and removal of
 * mod item views, used by ListFooterSetter and RcmdListFooterPresenter.
 */
package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import android.view.View;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * 列表页尾view
 */
public interface ListFooterView extends IView<LinearLayout,ListFooterPresenter> {

    LinearLayout getContainer();

    void removeItemView(View view);

    void addItemView(int index, View view);
}
