// Stands in for com.taobao.android.searchbaseframe.xsl.module.a_2 of the search base frame: the request adapter of
// the xsl (recommend list) datasource: a gateway request adapter (see datasource.impl.a_2).
package com.taobao.android.searchbaseframe.xsl.module;

public class a_2 extends com.taobao.android.searchbaseframe.datasource.impl.a_2 {
    public a_2() {
        super(null);
    }

    public a_2(com.taobao.android.searchbaseframe.SCore core) {
        super(core);
    }
}
