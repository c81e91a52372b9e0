// Stands in for com.taobao.android.searchbaseframe.list.WidgetViewHolder of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.list;

public class WidgetViewHolder<A, B> extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public WidgetViewHolder(android.view.View itemView) {
        super(itemView);
    }
}
