// Stands in for com.taobao.android.searchbaseframe.xsl.list.IBaseXslListWidget of the search base frame.
package com.taobao.android.searchbaseframe.xsl.list;

public class IBaseXslListWidget {
    public IBaseXslListWidget() {
    }

    public android.view.ViewGroup getStickyContainer() {
        return null;
    }
}
