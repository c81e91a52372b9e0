package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface ListHeaderView extends IView<LinearLayout, ListHeaderPresenter> {

    /**
     * Mods receive this as their parent container when they are created.
     */
    ViewGroup getListHeaderContainer();

    /**
     * 添加 mod 的视图
     *
     * @param index 子列表的 index
     * @param mod   需要添加的 mod
     */
    void addHeaderView(int index, View mod);

    void removeHeaderView(View mod);
}
