// Stands in for com.alibaba.android.vlayout.LayoutHelper of the vlayout library: how a sub-adapter's items are placed
// (a plain list here).
package com.alibaba.android.vlayout;

public class LayoutHelper {
    public LayoutHelper() {
    }
}
