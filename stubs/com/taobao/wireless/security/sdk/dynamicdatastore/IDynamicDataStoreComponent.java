// Stands in for com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent of an outside SDK, which the first commit uses but does not hold.
package com.taobao.wireless.security.sdk.dynamicdatastore;

public class IDynamicDataStoreComponent {
    public IDynamicDataStoreComponent() {
    }

    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    public android.view.View getString(String p0) {
        return null;
    }

    public void putString(String p0, String p1) {
    }

    public void removeString(String p0) {
        _items.remove(p0);
    }
}
