// Stands in for com.taobao.message.sync.common.ItemWorker of the message SDK.
package com.taobao.message.sync.common;

public class ItemWorker {
    public ItemWorker() {
    }

    private Object _resultListener;
    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    public ItemWorker(Object p0) {
    }

    public void addFilter(Object filter) {
        if (filter != null && !_items.contains(filter)) {
            _items.add(filter);
        }
    }

    public void setResultListener(Object resultListener) {
        _resultListener = resultListener;
    }

    public void start() {
    }
}
