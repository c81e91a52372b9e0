/*
 * Returns a new NoOpDatasourceListener on every call, with no shared instance.
 */
package com.zalnotra.android.search.inshop;

final class NoOpListenerFactory implements com.taobao.android.searchbaseframe.business.srp.a_2 {
    @Override
    public com.taobao.android.searchbaseframe.datasource.b_2 a() {
        return new NoOpDatasourceListener();
    }
}
