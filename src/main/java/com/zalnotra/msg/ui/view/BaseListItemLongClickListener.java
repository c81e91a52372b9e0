/*
 * Forwards an item long click to the owning BaseListWidget's eventListener as an event of type 2,
 * with the item and its view. Unlike the click listener, it stores no position tag on the view. It
 * sends nothing when no listener is set or when position is past the end of items.
 */
package com.zalnotra.msg.ui.view;

import android.view.View;

import com.zalnotra.msg.ui.view.viewwraper.MessageRecyclerView;
import com.taobao.message.uicommon.model.Event;

/**
 * 基础列表条目长按监听器类
 * 
 * 该类是BaseListWidget的条目长按监听器，它实现了MessageRecyclerView.OnItemLongClickListener接口。
 * 主要功能：
 * 1. 监听列表条目的长按事件
 * 2. 触发长按事件并传递长按的条目
 */
final class BaseListItemLongClickListener implements MessageRecyclerView.OnItemLongClickListener {

    // 持有 BaseListWidget 的引用
    final BaseListWidget widget;

    /**
     * 构造函数
     * @param widget BaseListWidget对象
     */
    BaseListItemLongClickListener(BaseListWidget widget) {
        this.widget = widget;
    }

    /**
     * 条目长按回调
     * @param itemView 被长按的条目视图
     * @param position 被长按条目的位置
     */
    @Override
    public final void onItemLongClick(View itemView, int position) {
        // 如果事件监听器存在
        if (widget.eventListener != null) {
            if (widget.items != null && widget.items.size() > position)
            {
                widget.eventListener.onEvent(new Event<>(2,
                        widget.items.get(position),
                        itemView));
            }
        }
    }
}
