// Stands in for com.taobao.android.searchbaseframe.xsl.page.BaseXslPageWidget of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl.page;

public class BaseXslPageWidget {
    public BaseXslPageWidget() {
    }

    public android.app.Activity getIView() {
        return null;
    }
}
