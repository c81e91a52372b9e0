// Stands in for com.taobao.android.searchbaseframe.business.srp.widget.IWidgetModelCreator of the search base frame:
// makes the widget model of another tab, by tab name.
package com.taobao.android.searchbaseframe.business.srp.widget;

public interface IWidgetModelCreator {
    WidgetModelAdapter a(String tabName);

    default WidgetModelAdapter createModel(String tabName) {
        return a(tabName);
    }

    default WidgetModelAdapter create(String tabName) {
        return a(tabName);
    }
}
