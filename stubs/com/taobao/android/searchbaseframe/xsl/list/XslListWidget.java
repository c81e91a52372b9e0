// Stands in for com.taobao.android.searchbaseframe.xsl.list.XslListWidget of the search base frame.
package com.taobao.android.searchbaseframe.xsl.list;

public class XslListWidget {
    public XslListWidget() {
    }

    public androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        return null;
    }
}
