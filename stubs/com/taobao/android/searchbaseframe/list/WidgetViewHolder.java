// Stands in for com.taobao.android.searchbaseframe.list.WidgetViewHolder of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.list;

public class WidgetViewHolder<A, B> {
    public WidgetViewHolder() {
    }

    public static class IconListView {
    }
    public static class SuggestionAuctionCellBean {
    }
    public static class SuggestionCategoryCellBean {
    }
}
