// Stands in for com.taobao.android.searchbaseframe.list.CellFactory of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.list;

public class CellFactory<A> {
    public CellFactory() {
    }

    public static class CellWidgetCreator {
    }
    public static class CellWidgetParamsPack {
    }
    public static class b_2 {
    }
}
