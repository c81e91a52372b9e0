package com.taobao.android.searchbaseframe.business.srp.listfooter;

import android.view.View;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface ListFooterView extends IView<LinearLayout, ListFooterPresenter> {
    /**
     * Mods use this as their parent container when created.
     */
    LinearLayout getListFooterContainer();

    void removeFooterView(View mod);

    /**
     * 添加 mod 的视图
     *
     * @param index 子列表的 index
     * @param mod   需要添加的 mod
     */
    void addFooterView(int index, View mod);
}
