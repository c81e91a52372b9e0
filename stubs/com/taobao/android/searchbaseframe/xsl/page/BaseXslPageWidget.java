package com.taobao.android.searchbaseframe.xsl.page;

// Stands in for com.taobao.android.searchbaseframe.xsl.page.BaseXslPageWidget of the search base frame, which the first commit uses but does not hold.
public class BaseXslPageWidget {
    public BaseXslPageWidget() {
    }

    public android.app.Activity getIView() {
        return null;
    }
}
