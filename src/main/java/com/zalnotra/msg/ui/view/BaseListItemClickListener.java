/*
 * Forwards a RecyclerView item click to the owning BaseListWidget's eventListener as an event of
 * type 1, carrying the clicked item and its view. A click sends nothing when no listener is set,
 * when items is null, or when position is past the end of the list.
 */
package com.zalnotra.msg.ui.view;

import android.view.View;

import com.zalnotra.msg.ui.view.viewwraper.MessageRecyclerView;
import com.zaldelio.android.R;
import com.taobao.message.uicommon.model.Event;

/**
 * 基础列表条目点击监听器类
 * 
 * 该类是BaseListWidget的条目点击监听器。
 * 主要功能：
 * 1. 监听列表条目的点击事件
 * 2. 触发点击事件并传递点击的条目
 */
final class BaseListItemClickListener implements MessageRecyclerView.OnItemClickListener {

    // 持有 BaseListWidget 的引用
    final BaseListWidget widget;

    /**
     * 构造函数
     * @param widget BaseListWidget对象
     */
    BaseListItemClickListener(BaseListWidget widget) {
        this.widget = widget;
    }

    /**
     * 条目点击回调
     * @param itemView 被点击的条目视图
     * @param position 被点击条目的位置
     */
    @Override
    public final void onItemClick(View itemView, int position) {
        // 如果事件监听器存在
        if (widget.eventListener != null) {
            if (widget.items != null && widget.items.size() > position)
            {
                // The position is stored on the view as a String before the event fires, so the
                // handler can read it back from the view it receives.
                itemView.setTag(R.id.base_list_widget_position, String.valueOf(position));
                widget.eventListener.onEvent(new Event<>(1,
                        widget.items.get(position),
                        itemView));
            }
        }
    }
}
