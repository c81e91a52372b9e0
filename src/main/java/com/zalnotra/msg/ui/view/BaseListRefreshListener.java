/*
 * Handles a swipe refresh on the owning BaseListWidget. It turns the refresh indicator on; then,
 * only if an event listener is set, it makes the list visible and sends an event coded by
 * direction. The indicator stays on until the widget's stopRefreshing or showRecyclerView is
 * called.
 */
package com.zalnotra.msg.ui.view;

import android.view.View;

import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayout;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.taobao.message.uicommon.model.Event;

/**
 * 基础列表刷新监听器类
 * 
 * 该类是BaseListWidget的下拉刷新监听器，它实现了SwipyRefreshLayout.OnRefreshListener接口。
 * 主要功能：
 * 1. 监听下拉刷新事件
 * 2. 设置刷新状态并触发相应的事件
 */
final class BaseListRefreshListener implements SwipyRefreshLayout.OnRefreshListener {

    // 持有 BaseListWidget 的引用
    final BaseListWidget widget;

    /**
     * 构造函数
     * @param widget BaseListWidget对象
     */
    BaseListRefreshListener(BaseListWidget widget) {
        this.widget = widget;
    }

    /**
     * 下拉刷新回调
     * @param direction 刷新方向
     */
    @Override
    public final void onRefresh(SwipyRefreshLayoutDirection direction) {
        // 设置刷新状态
        widget.refreshLayout.setRefreshing(true);
        // 触发刷新事件：顶部方向为 3，否则为 4
        if (widget.eventListener != null) {
            widget.recyclerView.setVisibility(View.VISIBLE); // 显示列表
            widget.eventListener.onEvent(new Event<>(direction == SwipyRefreshLayoutDirection.TOP ? 3 : 4));
        }
    }
}
