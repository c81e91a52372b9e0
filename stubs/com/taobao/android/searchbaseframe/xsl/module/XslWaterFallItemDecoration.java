// Stands in for com.taobao.android.searchbaseframe.xsl.module.XslWaterFallItemDecoration of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.xsl.module;

public class XslWaterFallItemDecoration {
    public XslWaterFallItemDecoration() {
    }

    public Object setItemMarginAndSpacing(int p0, int p1) {
        return null;
    }
}
